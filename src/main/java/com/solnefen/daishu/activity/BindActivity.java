/*
 * Shows the verified real name and one account field whose labels depend on the "type" extra, then
 * returns the entered account with its spaces removed. An Alipay account is returned at once. A
 * bank card number is first sent to finance_check_bankno_get and is returned, reformatted, only
 * when that request succeeds. Errors show a toast and keep the screen open.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.RegexValidateUtil;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the withdraw account: "type" 1 Alipay, 2 bank card (checked by the server first).
 * Returns RESULTCODE_0 with "type" and "account" to WithdrawActivityV2.
 */
public class BindActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_label)
    TextView txtLabel;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.iv_clear_1)
    ImageView ivClear1;
    @BindView(R.id.txt_warn)
    TextView txtWarn;
    /**
     * Read once in initView; a missing "type" extra counts as 1, Alipay.
     */
    private int type;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind);
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 1);
        txtName.setText(getIntent().getStringExtra("realname"));
        if (type == 1) {
            txtTitle.setText("绑定支付宝");
            txtLabel.setText("支付宝账号");
            etAccount.setHint("请输入支付宝账号");
            txtWarn.setText("请绑定实名认证本人的支付宝账号");
        } else {
            txtTitle.setText("绑定银行卡");
            txtLabel.setText("银行卡号");
            etAccount.setHint("请输入银行卡号");
            txtWarn.setText("请绑定实名认证本人的银行卡");
        }
        // The watcher is registered before the caller's account is filled in, so that setText
        // already shows or hides the clear icon.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible exactly when the field holds text.
                ivClear1.setVisibility(StringUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        // The bound account shown by the caller (a card number with its display spaces).
        etAccount.setText(getIntent().getStringExtra("account"));
    }

    @Override
    public void initData() {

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
                // Only the request code matters here; the answer body is ignored and the account
                // is rebuilt from the field. For example, "6222 0211" becomes "62220211" before
                // bankNumberFormat.
                back(RegexValidateUtil.bankNumberFormat(getAccount()));
                break;
        }
    }

    private String getAccount() {
        // Removes every space, so display spacing never reaches the server or the result.
        return etAccount.getText().toString().replace(" ", "");
    }

    private void back(String account) {
        it = new Intent();
        // The result always carries the current type, so the caller knows which kind of account
        // changed.
        it.putExtra("type", type);
        it.putExtra("account", account);
        setResult(Const.RESULTCODE_0, it);
        finish();
    }

    @Override
    @OnClick({R.id.iv_clear_1, R.id.iv_left, R.id.txt_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_1:
                // Clearing the text fires the watcher, which hides the clear icon again.
                etAccount.setText("");
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_confirm:
                // The empty check uses the spaceless account, so a field holding only spaces
                // counts as empty.
                if (StringUtils.isEmpty(getAccount())) {
                    ToastUtil.show(mContext, type == 1 ? "请输入支付宝账号" : "请输入银行卡号");
                    return;
                }
                if (type == 1) {
                    back(getAccount());
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("card_no", getAccount());
                    OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/finance_check_bankno_get", map, true);
                }
                break;
        }
    }
}
