/*
 * Shows the user's balance summary and a list of balance log entries, both filled from a single
 * mybalance_get response. Tapping a summary tile opens MyBalanceListActivity with a type number.
 * The withdraw button first asks the server for verification status, and handleData then routes to
 * verification, signing or withdrawal depending on the flags returned. The whole screen reloads
 * when an event of type 200 arrives or when a started screen returns RESULTCODE_0.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.xselector.XSelector;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.BalanceBean;
import com.solnefen.daishu.callback.MessageEvent;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.LoginUtil;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.TagTextView;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBalanceActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.txt_my_balance)
    TextView txtMyBalance;
    @BindView(R.id.txt_1)
    TextView txt1;
    @BindView(R.id.txt_2)
    TextView txt2;
    @BindView(R.id.txt_3)
    TextView txt3;
    @BindView(R.id.txt_4)
    TextView txt4;
    @BindView(R.id.txt_last)
    TextView txtLast;
    @BindView(R.id.txt_cur)
    TextView txtCur;
    @BindView(R.id.txt_rest)
    TextView txtRest;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    /**
     * Replaced wholesale by each response rather than appended to.
     */
    private List<BalanceBean> list;
    /**
     * A fresh adapter is built for every load, so there is no incremental notify.
     */
    private BaseRecyclerAdapter<BalanceBean> adapter;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_balance);
    }

    @Override
    public void initView() {
        txtTitle.setText("我的余额");
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText("提现");

        // Draws ll as a white rounded card with a light shadow.
        XSelector.shadowHelper()
                .setShape(1)
                .setBgColor(Color.parseColor("#FFFFFFFF"))
                .setShadowColor(Color.parseColor("#0d000000"))
                .setShadowRadius(10)
                .setShapeRadius(22)
                .setShadowAlpha(5)
                .into(ll);

        list = new ArrayList<>();
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The spinner stays until the first HTTP_REQ_1 response arrives. The error cases only show
        // a toast and do not hide it.
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        // There is no paging. The whole log list arrives in one type HTTP_REQ_1 response.
        OkHttpUtils.getInstance().post(MyBalanceActivity.this, mContext, Const.HTTP_REQ_1, "mfxapi/mybalance_get", null, false);
    }

    @Override
    public void handleData(int type, int position, String response, String msg) {
        super.handleData(type, position, response, msg);
        switch (type) {
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_1:
                try {
                    JSONObject js = new JSONObject(response);
                    // optDouble returns NaN when a key is absent, and that value is passed to the
                    // formatter unchanged.
                    txtMyBalance.setText(StringUtils.fmtMicrometer(js.optDouble("balance")));
                    txt2.setText(StringUtils.fmtMicrometer(js.optDouble("gift_reward")));
                    txt3.setText(StringUtils.fmtMicrometer(js.optDouble("goods_reward")));
                    // The fourth tile shows the sum of two fields. For example, an upgrade reward
                    // of 1.5 and a share reward of 2.0 display as the formatted 3.5.
                    txt4.setText(StringUtils.fmtMicrometer(js.optDouble("upgrade_reward") + js.optDouble("share_reward")));
                    // The settlement block is optional. When it is absent, the three settlement
                    // texts keep whatever they showed before.
                    if (js.has("js_amount")) {
                        JSONObject js2 = js.optJSONObject("js_amount");
                        txtLast.setText("上月已结算￥" + StringUtils.fmtMicrometer(js2.optDouble("js_last_month_amount")));
                        txtCur.setText("本月已结算￥" + StringUtils.fmtMicrometer(js2.optDouble("js_cur_month_amount")));
                        txtRest.setText("待结算￥" + StringUtils.fmtMicrometer(js2.optDouble("js_dai_amount")));
                    }
                    // The "log_list" value is read as text and parsed into beans. The new list
                    // then gets a new adapter.
                    list = FastJsonTools.getPersons(js.optString("log_list"), BalanceBean.class);
                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so a malformed reply still replaces the spinner
                // with whatever content was filled before the failure.
                loadingView.showContent();
                break;
            case Const.HTTP_REQ_2:
                try {
                    JSONObject js = new JSONObject(response);
                    // optInt yields 0 for a missing flag, so an absent is_auth leads to
                    // CertActivity. The second step, CertDetailActivity, runs only when is_auth is
                    // non-zero and is_sign is 0. The withdraw screen opens only when both flags
                    // are non-zero.
                    if (js.optInt("is_auth") == 0) {
                        it = new Intent(mContext, CertActivity.class);
                        startActivity(it);
                    } else {
                        if (js.optInt("is_sign") == 0) {
                            it = new Intent(mContext, CertDetailActivity.class);
                            // The identity card images, number and name are passed on so the
                            // detail screen can show what was already submitted.
                            it.putExtra("idcard_front_img", js.optString("idcard_front_img"));
                            it.putExtra("idcard_back_img", js.optString("idcard_back_img"));
                            it.putExtra("idcard", js.optString("idcard"));
                            it.putExtra("realname", js.optString("realname"));
                            startActivity(it);
                        } else {
                            it = new Intent(mContext, WithdrawActivityV2.class);
                            it.putExtra("realname", js.optString("realname"));
                            startActivity(it);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Const.HTTP_STATUS_ERROR:
                ToastUtil.show(mContext, msg);
                break;
        }
    }

    /**
     * Binds each log entry with one of two row layouts. Finance log types 2 to 5 use the order
     * layout ll_1 and every other type uses the plain layout ll_2.
     */
    private void setAdapter() {
        adapter = new BaseRecyclerAdapter<BalanceBean>(mContext, list, R.layout.layout_balance_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, BalanceBean item, int position, boolean isScrolling) {
                holder.setMargins(R.id.ll_content, mContext, 16, 0, 16, 10);
                if (item.getFinance_log_type() == 2 || item.getFinance_log_type() == 3 || item.getFinance_log_type() == 4||item.getFinance_log_type() == 5) {
                    holder.setVisible(R.id.ll_1, true);
                    holder.setVisible(R.id.ll_2, false);

                    holder.setVisible(R.id.txt_price, true);
                    holder.setText(R.id.txt_order_no, "订单编号：" + item.getOrder_no());

                    // 只显示日期部分
                    if (item.getCreate_time().length() > 10) {
                        // For example, a 19-character time keeps only its first 10 characters,
                        // while a value of 10 or fewer characters is shown unchanged.
                        holder.setText(R.id.txt_time, item.getCreate_time().substring(0, 10));
                    } else {
                        holder.setText(R.id.txt_time, item.getCreate_time());
                    }

                    TagTextView txt_desc = holder.getView(R.id.txt_desc);
                    // The log description and the order title are joined by a hyphen.
                    txt_desc.setText(item.getFinance_log_desc() + "-" + item.getOrder_title());

                    holder.setText(R.id.txt_price, StringUtils.formatDouble(item.getPay_amount()));
                    holder.setText(R.id.txt_num, "×" + item.getOrder_num());

                    holder.setText(R.id.txt_rebate, "+ " + StringUtils.formatDouble(item.getAmount()));
                    // Only is_valid == 1 counts as a pending rebate shown in the primary colour.
                    // Any other value marks the order invalid and shows it in grey.
                    if (item.getIs_valid() == 1) {
                        holder.setText(R.id.txt_label, "预计返佣");
                        holder.setTextColor(R.id.txt_rebate, ContextCompat.getColor(mContext, R.color.colorPrimary) );
                    } else {
                        holder.setText(R.id.txt_label, "订单失效");
                        holder.setTextColor(R.id.txt_rebate, ContextCompat.getColor(mContext, R.color.color_33) );
                    }

                } else {
                    holder.setVisible(R.id.ll_1, false);
                    holder.setVisible(R.id.ll_2, true);

                    holder.setText(R.id.txt_desc_1, item.getFinance_log_desc());
                    // 只显示日期部分
                    if (item.getCreate_time().length() > 10) {
                        holder.setText(R.id.txt_receive, item.getCreate_time().substring(0, 10));
                    } else {
                        holder.setText(R.id.txt_receive, item.getCreate_time());
                    }
                    // A negative amount is shown without a sign prefix, leaving its minus to the
                    // formatting. Zero and positive amounts get "+", so 0 is shown with a leading
                    // plus.
                    if (item.getAmount() < 0) {
                        holder.setText(R.id.txt_amount, StringUtils.formatDouble(item.getAmount()));
                    } else {
                        holder.setText(R.id.txt_amount, "+" + StringUtils.formatDouble(item.getAmount()));
                    }
                }
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    /**
     * The four summary tiles send types 1, 2, 3 and 5 to MyBalanceListActivity. ll_4 sends 5, not
     * 4.
     */
    @OnClick({R.id.iv_left, R.id.txt_right, R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_1:
                it = new Intent(mContext, MyBalanceListActivity.class);
                it.putExtra("type", 1);
                startActivity(it);
                break;
            case R.id.ll_2:
                it = new Intent(mContext, MyBalanceListActivity.class);
                it.putExtra("type", 2);
                startActivity(it);
                break;
            case R.id.ll_3:
                it = new Intent(mContext, MyBalanceListActivity.class);
                it.putExtra("type", 3);
                startActivity(it);
                break;
            case R.id.ll_4:
                it = new Intent(mContext, MyBalanceListActivity.class);
                it.putExtra("type", 5);
                startActivity(it);
                break;
            case R.id.txt_right:
                // Users whose "ulevel" is "1" only get a toast. Everyone else triggers the
                // verification check that case HTTP_REQ_2 handles.
                if (LoginUtil.getInfo("ulevel").equals("1")) {
                    ToastUtil.show(mContext, "升级VIP会员可提现");
                    return;
                }
                // The reply is handled by case HTTP_REQ_2 in handleData, which chooses the next
                // screen.
                OkHttpUtils.getInstance().post(MyBalanceActivity.this, mContext, Const.HTTP_REQ_2, "mfxapi/user_auth_info_get", null, false);
                break;
        }
    }

    @Override
    public void doEventBus(final MessageEvent event) {
        super.doEventBus(event);
        // Only events of type 200 reload the screen. Other types get just the base handling.
        if (event.getType() == 200) {
            initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULTCODE_0 result from any started screen reloads all data.
        if (resultCode == Const.RESULTCODE_0) {
            initData();
        }
    }
}
