/*
 * Bank-card withdrawal form. initData fetches the balance, name and bound card to prefill the
 * form, onClick checks the input and posts the application, and handleData routes each answer by
 * request code. HTTP_REQ_1 answers the prefill request and HTTP_REQ_2 answers the submit. The
 * balance stored from the first answer is the limit the submit is checked against. On success it
 * posts an EventBus event and closes.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.callback.MessageEvent;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.DecimalDigitsInputFilter;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older bank-card withdraw form (WithdrawActivityV2 replaced it; no screen opens it).
 */
public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_bank_no)
    EditText etBankNo;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.txt_available_amount)
    TextView txtAvailableAmount;
    /**
     * Stays 0 until the prefill answer arrives, so a submit sent before then fails the balance
     * check for any amount of 5 or more.
     */
    private double balance = 0.00;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    public void initView() {
        txtTitle.setText("提现");
        txtRight.setText("提现记录");
        etAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
    }

    @Override
    public void initData() {
        // Posted as HTTP_REQ_1, the code that handleData reads as the prefill answer.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/finance_apply_init_get", null, false);
    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        switch (requestCode) {
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_1:
                try {
                    // A JSON parse failure is only logged. The fields then stay empty and balance
                    // keeps its last value.
                    JSONObject object = new JSONObject(result);
                    balance = object.optDouble("balance");
                    txtAvailableAmount.setText("可提现金额：¥" + StringUtils.fmtMicrometer(balance));
                    etName.setText(object.optString("realname"));
                    // Spaces are removed from the bound card number. The submit strips spaces
                    // again, which also covers a number typed by hand.
                    etBankNo.setText(object.optString("bind_bank").replace(" ", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Const.HTTP_REQ_2:
                ToastUtil.show(mContext, "提交成功");
                // Code 200 reaches doEventBus on the main thread in every registered screen.
                // BaseActivity's own version ignores it, so only screens that override it react.
                EventBus.getDefault().post(new MessageEvent(200, "刷新我的余额列表"));
                finish();
                break;
        }
    }

    @Override
    @OnClick({R.id.txt_right, R.id.iv_left, R.id.txt_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            // The record list opens on top, and this form stays open underneath it.
            case R.id.txt_right:
                it = new Intent(mContext, WithdrawRecordActivity.class);
                startActivity(it);
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_confirm:
                // Same order and rules as WithdrawActivityV2: filled in, at least 5, within balance.
                if (StringUtils.isEmpty(etName.getText().toString())) {
                    ToastUtil.show(mContext, "请输入持卡人姓名");
                    return;
                }
                if (StringUtils.isEmpty(etBankName.getText().toString())) {
                    ToastUtil.show(mContext, "请输入开户银行");
                    return;
                }
                if (StringUtils.isEmpty(etBankNo.getText().toString())) {
                    ToastUtil.show(mContext, "请输入银行卡号");
                    return;
                }
                if (StringUtils.isEmpty(etAmount.getText().toString())) {
                    ToastUtil.show(mContext, "请输入提现金额");
                    return;
                }
                double amount;
                try {
                    amount = Double.parseDouble(etAmount.getText().toString());
                } catch (NumberFormatException e) {
                    // A lone "." counts as no amount.
                    amount = 0;
                }
                // Example: "4.99" stops here, and "5" goes on to the balance check. With a balance
                // of 20.00, "20.01" stops at the next check.
                if (amount < 5) {
                    ToastUtil.show(mContext, "单笔提现不得低于5元");
                    return;
                }
                // An amount equal to the balance is allowed; only a larger one is refused.
                if (amount > balance) {
                    ToastUtil.show(mContext, "余额不足");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("card_owner", etName.getText().toString());
                map.put("bank_name", etBankName.getText().toString());
                map.put("card_no", etBankNo.getText().toString().replace(" ", ""));
                // Sent as typed, not as the parsed double, so "5.5" goes out as "5.5".
                map.put("apply_amount", etAmount.getText().toString());
                map.put("acct_type", "1");
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_2, "mfxapi/finance_apply_set", map, true);
                break;
        }
    }
}
