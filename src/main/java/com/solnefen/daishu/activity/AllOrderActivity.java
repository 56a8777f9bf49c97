/*
 * Shows an order hub. Each time the screen resumes it requests order statistics; handleData then
 * stores two web order links and shows a count badge for each status with a positive count.
 * Tapping a row opens the matching order list, the refund list, a web view with a stored link, or
 * another order screen. The badge array tvs and the label array orderStatus are matched by index,
 * so their order must agree.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.ShadowUtils;
import com.solnefen.daishu.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllOrderActivity extends BaseActivity {
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_1)
    RoundTextView txt1;
    @BindView(R.id.txt_2)
    RoundTextView txt2;
    @BindView(R.id.txt_3)
    RoundTextView txt3;
    @BindView(R.id.txt_4)
    RoundTextView txt4;
    @BindView(R.id.txt_5)
    RoundTextView txt5;
    @BindView(R.id.ll_third_order)
    LinearLayout llThirdOrder;

    /**
     * Badges in the same order as orderStatus. They are built in initView, so handleData depends
     * on initView having run.
     */
    private RoundTextView[] tvs;
    /**
     * Labels compared exactly with each orderCnt entry's status; index j here picks badge tvs[j].
     */
    private String[] orderStatus = new String[]{"待付款", "待发货", "待收货", "已完成", "售后"};
    /**
     * Links from the statistics reply that are passed to WebviewActivity. They are null until the
     * first reply and empty when the reply lacks the key.
     */
    private String member_order_url;
    private String yqt_order_url;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_order);
    }

    @Override
    public void initView() {
        txtTitle.setText("全部订单");
        ShadowUtils.setShadow(llOrder, 10);
        ShadowUtils.setShadow(llThirdOrder, 10);
        tvs = new RoundTextView[]{txt1, txt2, txt3, txt4, txt5};
        Glide.with(mContext).load(R.mipmap.yqt).into(ivImage);
    }

    @Override
    public void initData() {
        // Sends no parameters; the reply comes back to handleData under HTTP_REQ_1.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/all_order_statics_get", null, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the request on every resume, so the counts refresh whenever the screen comes
        // back to the foreground.
        initData();
    }

    @Override
    public void handleData(int requestCode, int type, String res, String msg) {
        super.handleData(requestCode, type, res, msg);
        if (requestCode != Const.HTTP_STATUS_ERROR && requestCode != Const.HTTP_REQ_ERROR) {
            switch (requestCode) {
                case Const.HTTP_REQ_1:
                    try {
                        JSONObject obj = new JSONObject(res);
                        member_order_url = obj.optString("member_order_url");
                        yqt_order_url = obj.optString("yqt_order_url");
                        // All badges are hidden first, so a status that is missing from this reply
                        // or now at zero loses its old badge.
                        for (int i = 0; i < tvs.length; i++) {
                            tvs[i].setVisibility(View.GONE);
                        }
                        // Without orderCnt every badge stays hidden.
                        if (obj.has("orderCnt")) {
                            JSONArray jsonArray = obj.optJSONArray("orderCnt");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                for (int j = 0; j < orderStatus.length; j++) {
                                    // Example: an entry with the second label and cnt 3 matches j
                                    // = 1, so txt2 becomes visible and shows 3. A cnt of 0, or a
                                    // missing cnt that optInt reads as 0, leaves the badge hidden,
                                    // and an unknown status matches nothing.
                                    if (jsonObject.optString("status").equals(orderStatus[j]) && jsonObject.optInt("cnt") > 0) {
                                        tvs[j].setVisibility(View.VISIBLE);
                                        tvs[j].setText(jsonObject.optString("cnt"));
                                        // Each entry sets at most one badge; a later entry with
                                        // the same status overwrites the text.
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        } else {
            ToastUtil.show(mContext, msg);
        }
    }

    @Override
    @OnClick({R.id.iv_left, R.id.ll_dfk_order, R.id.ll_dfh_order, R.id.ll_dsh_order, R.id.ll_refund_order, R.id.ll_ywc_order,
            R.id.ll_hy_order, R.id.ll_zy_order, R.id.ll_tb_order})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_dfk_order:
                intent = new Intent(mContext, OrderActivity.class);
                // OrderActivity receives type 1 to 4 for the four status rows; the after-sales row
                // opens RefundActivity instead.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_dfh_order:
                intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.ll_dsh_order:
                intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.ll_ywc_order:
                intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.ll_refund_order:
                intent = new Intent(mContext, RefundActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_hy_order:
                // Both web rows open WebviewActivity with type 2 and differ only in title and
                // link.
                intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", "积分时代订单");
                intent.putExtra("content", member_order_url);
                startActivity(intent);
                break;
            case R.id.ll_zy_order:
                intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", "壹企通订单");
                intent.putExtra("content", yqt_order_url);
                startActivity(intent);
                break;
            case R.id.ll_tb_order:
                intent = new Intent(mContext, TBOrderActivity.class);
                startActivity(intent);
                break;
        }
    }
}
