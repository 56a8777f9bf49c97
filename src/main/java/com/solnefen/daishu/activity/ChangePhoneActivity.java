/*
 * Changes the account's phone number after verifying an SMS code for both the current number,
 * taken from stored login info, and a new number typed by the user. Each code button posts a
 * get_code request. Its reply reaches handleData under HTTP_REQ_1 or HTTP_REQ_2, which stores the
 * returned sms id and starts that button's 60-second countdown. Confirm checks that both ids and
 * both codes exist and that the new number has 11 characters, then posts the change as HTTP_REQ_3.
 * That reply saves the new number locally and closes the screen, and the two timers are cancelled
 * in onDestroy.
 */
package com.solnefen.daishu.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.LoginUtil;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.txt_code_1)
    RoundTextView txtCode1;
    @BindView(R.id.et_code_1)
    EditText etCode1;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.txt_code_2)
    RoundTextView txtCode2;
    @BindView(R.id.et_code_2)
    EditText etCode2;
    /**
     * Both sms ids stay null until their code request's reply arrives; confirm refuses to send
     * while either is empty.
     */
    private String sms_id_1;
    private String sms_id_2;
    /**
     * Built in initView, started only from handleData, cancelled in onDestroy.
     */
    private TimeCount1 time1;
    private TimeCount2 time2;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    public void initView() {
        txtTitle.setText("修改手机号");
        // The current number comes from stored login info and is later sent both for the first
        // code and as old_phone.
        txtPhone.setText(LoginUtil.getInfo("phone"));
        // 60000 ms in total with a tick every 1000 ms gives the 60-second resend lock.
        time1 = new TimeCount1(60000, 1000);//构造CountDownTimer对象
        time2 = new TimeCount2(60000, 1000);//构造CountDownTimer对象
    }

    @Override
    public void initData() {

    }

    /**
     * requestCode is the request id passed to post(). HTTP_REQ_1 and HTTP_REQ_2 answer the two code requests, and
     * HTTP_REQ_3 answers the change itself. For the code requests, result carries the sms id that confirm
     * must send back.
     */
    @Override
    public void handleData(int requestCode, int position, String result, String message) {
        super.handleData(requestCode, position, result, message);
        switch (requestCode) {
            // Both error codes only show the server message; no id is stored and no timer starts,
            // so the code buttons stay clickable.
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, message);
                break;
            case Const.HTTP_REQ_1:
                ToastUtil.show(mContext, message);
                sms_id_1 = result;
                // The countdown starts only once the reply is in, so the button is locked from
                // then, not from the tap.
                time1.start();
                break;
            case Const.HTTP_REQ_2:
                ToastUtil.show(mContext, message);
                sms_id_2 = result;
                time2.start();
                break;
            case Const.HTTP_REQ_3:
                ToastUtil.show(mContext, message);
                // The saved number is read from the input when the reply arrives, so it is
                // whatever the field holds at that moment.
                LoginUtil.setInfo("phone", etPhone.getText().toString());
                finish();
                break;
            case Const.HTTP_STATUS_ERROR:
                ToastUtil.show(mContext, message);
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_left, R.id.txt_code_1, R.id.txt_code_2, R.id.txt_confirm})
    public void onClick(View v) {
        Map<String, String> postValue;
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_code_1:
                postValue = new HashMap<>();
                postValue.put("phone", txtPhone.getText().toString());
                // Type 3 is sent for the current number here and type 4 for the new one below,
                // with the same endpoint for both.
                postValue.put("type", "3");
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/get_code", postValue, true);
                break;
            case R.id.txt_code_2:
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show(mContext, "请输入新手机号");
                    return;
                }
                // Only the length is checked: 11 characters pass, while a 10-digit entry is
                // rejected with the format message.
                if (etPhone.getText().toString().length() != 11) {
                    ToastUtil.show(mContext, "新手机号格式有误");
                    return;
                }

                postValue = new HashMap<>();
                postValue.put("phone", etPhone.getText().toString());
                postValue.put("type", "4");
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_2, "mfxapi/get_code", postValue, true);
                break;
            case R.id.txt_confirm:
                // Checks run in screen order and stop at the first failure, so only one message
                // shows. Each sms id stays empty until its HTTP_REQ_1 or HTTP_REQ_2 reply arrives.
                if (StringUtils.isEmpty(sms_id_1)) {
                    ToastUtil.show(mContext, "请获取旧手机号验证码");
                    return;
                }
                if (StringUtils.isEmpty(etCode1.getText().toString())) {
                    ToastUtil.show(mContext, "请输入旧手机号验证码");
                    return;
                }
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show(mContext, "请输入新手机号");
                    return;
                }
                if (etPhone.getText().toString().length() != 11) {
                    ToastUtil.show(mContext, "新手机号格式有误");
                    return;
                }
                if (StringUtils.isEmpty(sms_id_2)) {
                    ToastUtil.show(mContext, "请获取新手机号验证码");
                    return;
                }
                if (StringUtils.isEmpty(etCode2.getText().toString())) {
                    ToastUtil.show(mContext, "请输入新手机号验证码");
                    return;
                }

                // The change request carries each number with its own sms id and typed code.
                postValue = new HashMap<>();
                postValue.put("old_phone", txtPhone.getText().toString());
                postValue.put("old_sms_id", sms_id_1);
                postValue.put("old_sms_code", etCode1.getText().toString());
                postValue.put("new_phone", etPhone.getText().toString());
                postValue.put("new_sms_id", sms_id_2);
                postValue.put("new_sms_code", etCode2.getText().toString());
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_3, "mfxapi/change_phone_set", postValue, true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled whether or not they were started, so no tick runs after the
        // screen is gone.
        time1.cancel();
        time2.cancel();
    }

    /**
     * 自定义CountDownTimer
     */
    class TimeCount1 extends CountDownTimer {
        /**
         * Both values are in milliseconds; initView passes 60000 and 1000.
         */
        public TimeCount1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // unbind clears the view fields, so each callback checks for null first.
            if (txtCode1 != null) {
                txtCode1.setText("再次发送");
                // Made clickable again with the primary colour, so the user can request another
                // code.
                txtCode1.setClickable(true);
                txtCode1.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (txtCode1 != null) {
                // Locking the button on every tick keeps it disabled for the whole countdown.
                txtCode1.setClickable(false);
                // Subtracting 1 keeps the shown whole seconds below the count: 60000 ms shows 59s,
                // 59000 ms shows 58s and 1000 ms shows 0s.
                txtCode1.setText((millisUntilFinished - 1) / 1000 + "s");
                txtCode1.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_bb));
            }
        }
    }

    /**
     * 自定义CountDownTimer
     */
    class TimeCount2 extends CountDownTimer {
        /**
         * Same as TimeCount1 but drives the new-number code button.
         */
        public TimeCount2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            if (txtCode2 != null) {
                txtCode2.setText("再次发送");
                txtCode2.setClickable(true);
                txtCode2.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (txtCode2 != null) {
                txtCode2.setClickable(false);
                // Same rounding as the first timer: 1500 ms left shows 1s.
                txtCode2.setText((millisUntilFinished - 1) / 1000 + "s");
                txtCode2.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_bb));
            }
        }
    }
}
