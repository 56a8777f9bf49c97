/*
 * Shows one withdrawal record, identified by the finance_apply_id extra that the list screen
 * passes in. initView reads the id and shows the loading view. initData posts the id under request
 * code HTTP_REQ_1, and handleData fills the amount, a status line and a five-line details block
 * from the JSON reply before switching to content. The left icon closes the screen.
 */
package com.solnefen.daishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawRecordDetailActivity extends BaseActivity {
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_amount)
    TextView txtAmount;
    @BindView(R.id.txt_status)
    TextView txtStatus;
    @BindView(R.id.txt_data)
    TextView txtData;
    /**
     * Request key for the detail call, taken from the extra the list screen sets for the tapped
     * row.
     */
    private String finance_apply_id;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_detail);
    }

    @Override
    public void initView() {
        txtTitle.setText("提现记录详情");
        finance_apply_id = getIntent().getStringExtra("finance_apply_id");
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("finance_apply_id", finance_apply_id);
        OkHttpUtils.getInstance().post(WithdrawRecordDetailActivity.this, mContext, Const.HTTP_REQ_1, "mfxapi/apply_detail_get", map, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int requestCode, int position, String data, String msg) {
        super.handleData(requestCode, position, data, msg);
        // Codes HTTP_STATUS_ERROR and HTTP_REQ_ERROR only show the message and leave the loading view as it is.
        switch (requestCode) {
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, msg);
                break;

            case Const.HTTP_REQ_1:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optDouble gives NaN when apply_amount is missing, and that NaN is what
                    // formatDouble receives.
                    txtAmount.setText("提现¥" + StringUtils.formatDouble(jsonObject.optDouble("apply_amount")));
                    // optInt gives 0 for a missing or non-numeric status, which matches no case
                    // and leaves txtStatus unchanged; only status 3 adds the reject reason on a
                    // second line.
                    switch (jsonObject.optInt("apply_status")) {
                        case 1:
                            txtStatus.setText("待审核");
                            break;
                        case 2:
                            txtStatus.setText("已通过");
                            break;
                        case 3:
                            txtStatus.setText("未通过\n拒绝原因：" + jsonObject.optString("reject_reason"));
                            break;
                    }
                    // Each field goes on its own line in a fixed order: apply number, create time,
                    // bank name, card number, card owner; optString turns a missing key into a
                    // blank line.
                    txtData.setText(jsonObject.optString("apply_no") + "\n" + jsonObject.optString("create_time") + "\n" + jsonObject.optString("bank_name") + "\n" + jsonObject.optString("card_no") + "\n" + jsonObject.optString("card_owner"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so the page always leaves its loading state
                // once a HTTP_REQ_1 response arrives.
                loadingView.showContent();
                break;
        }
    }

    @OnClick(R.id.iv_left)
    @Override
    public void onClick(View v) {
        // Only the left icon is bound here, so the switch has a single case.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
