/*
 * Runs a screen that withdraws the user's balance to one of two account kinds, picked with a
 * two-tab layout: index 0 uses the first account panel and index 1 uses the bank-card panel.
 * initView sets up the balance card, the tabs and two amount watchers. initData posts an init
 * request, and handleData fills in the balance, realname and any bound accounts from the reply.
 * The withdraw button checks the active tab's account and amount, then opens a confirmation dialog
 * whose confirm button calls withdraw. A successful reply refreshes the data and clears both
 * amounts. The current tab index, balance and realname are read again at each of these steps, so
 * they must stay in step with each other.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.callback.MessageEvent;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.entity.TabEntity;
import com.solnefen.daishu.util.DecimalDigitsInputFilter;
import com.solnefen.daishu.util.DisplayUtil;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.RegexValidateUtil;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 提现
 */
public class WithdrawActivityV2 extends BaseActivity {

    /**
     * The view fields are package-visible so WithdrawActivityV2_ViewBinding can assign them. They
     * are null before binding and after unbind.
     */
    @BindView(R.id.rl_money)
    RelativeLayout rlMoney;
    @BindView(R.id.txt_balance)
    TextView txtBalance;
    @BindView(R.id.tablayout)
    CommonTabLayout tabLayout;
    @BindView(R.id.ll_alipay_info)
    LinearLayout llAlipayInfo;
    @BindView(R.id.txt_account_1)
    TextView txtAccount1;
    @BindView(R.id.txt_bind_1)
    RoundTextView txtBind1;
    @BindView(R.id.et_amount_1)
    EditText etAmount1;
    @BindView(R.id.iv_clear_1)
    ImageView ivClear1;
    @BindView(R.id.ll_bank_info)
    LinearLayout llBankInfo;
    @BindView(R.id.txt_account_2)
    TextView txtAccount2;
    @BindView(R.id.txt_bind_2)
    RoundTextView txtBind2;
    @BindView(R.id.et_amount_2)
    EditText etAmount2;
    @BindView(R.id.iv_clear_2)
    ImageView ivClear2;

    /**
     * The array order fixes the tab indices. Every getCurrentTab() == 0 check in onClick, the
     * dialog and withdraw treats index 0 as the first panel, so reordering these titles swaps
     * which account and amount get used.
     */
    private String[] mTitles = {"支付宝提现", "银行卡提现"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * First taken from the "realname" intent extra, then replaced by the init reply. It is shown
     * in the confirm dialog, passed to BindActivity and sent as card_owner, so it may be null
     * until one of these sources supplies it.
     */
    private String realname;
    /**
     * Stays 0 until the init response for request HTTP_REQ_1 arrives. Until then every entered amount
     * fails the "余额不足" check.
     */
    private double balance = 0.00;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw_v2);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0f)
                .init();

        realname = getIntent().getStringExtra("realname");

        // The cast assumes rl_money's parent is a LinearLayout. A different parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlMoney.getLayoutParams();
        // The card spans the screen width minus 20dp and keeps a 146:355 aspect ratio. Example: a
        // 1080px screen at density 3 gives 1080 - 60 = 1020 wide and 1020 * 146 / 355 = 419 high,
        // with integer division dropping the remainder.
        layoutParams.width = DisplayUtil.getWidthPX(mContext) - DisplayUtil.dip2px(mContext, 20);
        layoutParams.height = layoutParams.width * 146 / 355;
        rlMoney.setLayoutParams(layoutParams);

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Exactly one panel is visible at a time. Position 0 shows the first account panel
                // and any other position shows the bank panel.
                if (position == 0) {
                    llAlipayInfo.setVisibility(View.VISIBLE);
                    llBankInfo.setVisibility(View.GONE);
                } else {
                    llAlipayInfo.setVisibility(View.GONE);
                    llBankInfo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        txtAccount1.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        txtAccount2.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // setFilters replaces the field's whole filter array, so this filter is the only one on
        // the field.
        etAmount1.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        etAmount1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(s.toString())) {
                    // A leading "." or "0" wipes the whole field, so values such as "0.5" or "05"
                    // can never be entered. Clearing the text fires afterTextChanged again with
                    // empty text, which takes the outer else branch.
                    if (s.toString().startsWith(".") || s.toString().startsWith("0")) {
                        etAmount1.setText("");
                        etAmount1.setSelection(0);

                        ivClear1.setVisibility(View.GONE);
                    } else {
                        // The clear icon is visible only while the field holds accepted text.
                        ivClear1.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivClear1.setVisibility(View.GONE);
                }
            }
        });

        etAmount2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        etAmount2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same leading "." and "0" rule as the first amount field, applied to the bank-tab
                // field and its clear icon.
                if (!StringUtils.isEmpty(s.toString())) {
                    if (s.toString().startsWith(".") || s.toString().startsWith("0")) {
                        etAmount2.setText("");
                        etAmount2.setSelection(0);

                        ivClear2.setVisibility(View.GONE);
                    } else {
                        ivClear2.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivClear2.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Request code HTTP_REQ_1 routes the reply to the matching case in handleData, which fills in the
        // balance, the name and the bound accounts.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/finance_apply_init_get", null, false);
    }

    @Override
    public void handleData(int requestCode, int position, String data, String message) {
        // Both HTTP_REQ_ERROR and HTTP_STATUS_ERROR only toast the message and change no state.
        // Codes that match no case are ignored.
        switch (requestCode) {
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, message);
                break;

            case Const.HTTP_REQ_1:
                try {
                    JSONObject object = new JSONObject(data);

                    // This value is stored for the withdraw-button check against the entered
                    // amount. The same value is formatted separately for display.
                    balance = object.optDouble("balance");
                    txtBalance.setText(StringUtils.fmtMicrometer(object.optDouble("balance")));

                    realname = object.optString("realname");

                    // optString returns "" for a missing key. An empty or absent account therefore
                    // leaves the previous text and the bind button's label and colour as they
                    // were.
                    if (!StringUtils.isEmpty(object.optString("zfbAccount"))) {
                        txtAccount1.setText(object.optString("zfbAccount"));

                        txtBind1.setText("修改绑定");
                        txtBind1.getDelegate().setBackgroundColor(Color.parseColor("#80F95628"));
                    }

                    if (!StringUtils.isEmpty(object.optString("bind_bank"))) {
                        // Spaces are removed before bankNumberFormat runs. withdraw strips spaces
                        // again from the displayed text before sending card_no.
                        String bankNumber = RegexValidateUtil.bankNumberFormat(object.optString("bind_bank").replace(" ", ""));

                        txtAccount2.setText(bankNumber);

                        txtBind2.setText("修改绑定");
                        txtBind2.getDelegate().setBackgroundColor(Color.parseColor("#80F95628"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // After success, initData re-fetches the balance, and clearing both fields runs the
            // watchers that hide the clear icons. The EventBus message with code 200 goes to any
            // subscriber on the default bus.
            case Const.HTTP_REQ_2:
                ToastUtil.show(mContext, "提交成功");
                initData();

                etAmount1.setText("");
                etAmount2.setText("");

                EventBus.getDefault().post(new MessageEvent(200, "刷新我的余额列表"));
                break;

            case Const.HTTP_STATUS_ERROR:
                ToastUtil.show(mContext, message);
                break;
        }
    }

    /**
     * Clicks arrive through the debounced listeners installed by WithdrawActivityV2_ViewBinding
     * for the eight ids listed here.
     */
    @Override
    @OnClick({R.id.iv_clear_1, R.id.iv_clear_2, R.id.iv_left, R.id.txt_right, R.id.txt_bind_1, R.id.txt_bind_2, R.id.iv_desc, R.id.txt_withdraw})
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.iv_clear_1:
                etAmount1.setText("");
                ivClear1.setVisibility(View.GONE);
                break;

            case R.id.iv_clear_2:
                etAmount2.setText("");
                ivClear2.setVisibility(View.GONE);
                break;

            case R.id.iv_left:
                finish();
                break;

            case R.id.txt_bind_1:
                it = new Intent(mContext, BindActivity.class);
                it.putExtra("type", 1);
                it.putExtra("realname", realname);
                it.putExtra("account", txtAccount1.getText().toString());
                // The returned account is applied in onActivityResult. It is matched by result
                // code RESULTCODE_0 and the "type" extra, not by this request code.
                startActivityForResult(it, Const.REQUESTCODE_0);
                break;

            case R.id.txt_bind_2:
                it = new Intent(mContext, BindActivity.class);
                it.putExtra("type", 2);
                it.putExtra("realname", realname);
                it.putExtra("account", txtAccount2.getText().toString());
                startActivityForResult(it, Const.REQUESTCODE_0);
                break;

            case R.id.txt_right:
                it = new Intent(mContext, WithdrawRecordActivity.class);
                startActivity(it);
                break;

            case R.id.iv_desc:
                it = new Intent(mContext, WebviewActivity.class);
                it.putExtra("type", 8);

                it.putExtra("title", "提现说明");
                it.putExtra("content", "finance_apply_desc");
                startActivity(it);
                break;

            case R.id.txt_withdraw:
                // Checks run in order: account bound, amount present, amount at least 5, amount
                // not above balance. The first failure toasts and returns, so no dialog opens.
                // Example: with a balance of 3, an amount of 4 fails on the "below 5" rule before
                // the balance is compared.
                if (tabLayout.getCurrentTab() == 0) {
                    if (StringUtils.isEmpty(txtAccount1.getText().toString())) {
                        ToastUtil.show(mContext, "请绑定支付宝信息");
                        return;
                    }

                    if (StringUtils.isEmpty(etAmount1.getText().toString())) {
                        ToastUtil.show(mContext, "请输入提现金额");
                        return;
                    }

                    if (Double.parseDouble(etAmount1.getText().toString()) < 5) {
                        ToastUtil.show(mContext, "单笔提现不得低于5元");
                        return;
                    }

                    if (Double.parseDouble(etAmount1.getText().toString()) > balance) {
                        ToastUtil.show(mContext, "余额不足");
                        return;
                    }
                } else {
                    if (StringUtils.isEmpty(txtAccount2.getText().toString())) {
                        ToastUtil.show(mContext, "请绑定银行卡信息");
                        return;
                    }

                    if (StringUtils.isEmpty(etAmount2.getText().toString())) {
                        ToastUtil.show(mContext, "请输入提现金额");
                        return;
                    }

                    if (Double.parseDouble(etAmount2.getText().toString()) < 5) {
                        ToastUtil.show(mContext, "单笔提现不得低于5元");
                        return;
                    }

                    if (Double.parseDouble(etAmount2.getText().toString()) > balance) {
                        ToastUtil.show(mContext, "余额不足");
                        return;
                    }
                }

                // setOutCancel(false) keeps the dialog open on an outside touch, so only the
                // cancel or confirm button closes it. convertView reads the tab and field text
                // when the dialog builds its view.
                NiceDialog.init()
                        .setLayoutId(R.layout.pop_withdraw_confirm)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                holder.setText(R.id.txt_name, realname);

                                if (tabLayout.getCurrentTab() == 0) {
                                    holder.setText(R.id.txt_account, txtAccount1.getText().toString());
                                    holder.setText(R.id.txt_account_label, "支付宝账号：");
                                    holder.setText(R.id.txt_money, "¥" + etAmount1.getText().toString());
                                } else {
                                    // The bank number goes through bankNumberFormat again for
                                    // display, while the first tab's account is shown exactly as
                                    // entered.
                                    holder.setText(R.id.txt_account, RegexValidateUtil.bankNumberFormat(txtAccount2.getText().toString()));
                                    holder.setText(R.id.txt_account_label, "银行卡账号：");
                                    holder.setText(R.id.txt_money, "¥" + etAmount2.getText().toString());
                                }

                                holder.setOnClickListener(R.id.txt_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                holder.setOnClickListener(R.id.txt_confirm, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // withdraw reads the current tab and field text again when
                                        // confirm is pressed, not the values checked before the
                                        // dialog opened.
                                        dialog.dismiss();

                                        withdraw();
                                    }
                                });
                            }
                        })
                        .setWidth(300)
                        .setHeight(350)
                        .setOutCancel(false)
                        .setShowBottom(false)
                        .show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Builds the form for the currently selected tab and posts it. Only a success reply clears the
     * amount fields.
     */
    private void withdraw() {
        Map<String, String> mMap = new HashMap<>();

        mMap.put("card_owner", realname);

        if (tabLayout.getCurrentTab() == 0) {
            mMap.put("apply_amount", etAmount1.getText().toString());
            // The first tab sends acct_type "2" and the bank tab sends "1", so these literals must
            // match the tab order in mTitles.
            mMap.put("acct_type", "2");
            mMap.put("card_no", txtAccount1.getText().toString());
        } else {
            mMap.put("apply_amount", etAmount2.getText().toString());
            mMap.put("acct_type", "1");
            mMap.put("card_no", txtAccount2.getText().toString().replace(" ", ""));
        }

        // Request code HTTP_REQ_2 routes a successful reply to the matching case in handleData.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_2, "mfxapi/finance_apply_set", mMap, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying code RESULTCODE_0 is handled as a bind result, whatever request it came
        // from.
        switch (resultCode) {
            case Const.RESULTCODE_0:
                // A RESULTCODE_0 result that has no Intent is ignored.
                if (data == null) {
                    return;
                }

                // When the "type" extra is missing, the default of 1 applies the returned account
                // to the first tab.
                if (data.getIntExtra("type", 1) == 1) {
                    txtAccount1.setText(data.getStringExtra("account"));

                    txtBind1.setText("修改绑定");
                    txtBind1.getDelegate().setBackgroundColor(Color.parseColor("#80F95628"));
                } else {
                    txtAccount2.setText(data.getStringExtra("account"));

                    txtBind2.setText("修改绑定");
                    txtBind2.getDelegate().setBackgroundColor(Color.parseColor("#80F95628"));
                }
                break;
        }
    }
}
