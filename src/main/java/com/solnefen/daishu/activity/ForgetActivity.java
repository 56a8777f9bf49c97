/*
 * Lets the user reset or change a password using the phone number and an SMS code. initView sets
 * the title from the isChange extra and, in change mode, fills in the stored phone. Tapping
 * txt_code checks the phone and posts get_code. handleData then stores the returned sms_id and
 * starts a 60-second countdown that locks the button. Confirm checks the fields in a fixed order
 * and posts change_pwd_set with the phone, password, sms_id and code, and the reply to it closes
 * the screen. The two eye icons each toggle masking on their own password field.
 */
package com.solnefen.daishu.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.LoginUtil;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.SearchEditText1;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends BaseActivity {


    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.et_phone)
    SearchEditText1 etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.txt_code)
    RoundTextView txtCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.et_repeat_pwd)
    EditText etRepeatPwd;
    @BindView(R.id.iv_eye_1)
    ImageView ivEye1;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    /**
     * Read once in initView; it only picks the title and whether the phone is prefilled.
     */
    private boolean isChange;

    /**
     * Each flag records whether its password field currently shows plain text and flips after that
     * field's eye icon is handled.
     */
    private boolean pwdIsVisible =false;
    private boolean pwdIsVisible1 =false;

    /**
     * Created in initView, started on each get_code reply and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Set only from the reply to the get_code request (HTTP_REQ_1). Confirm refuses to submit until a
     * code has been requested.
     */
    private String sms_id;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.color_f9).statusBarDarkFont(true, 0.0f).init();
        // Keeps the layout from resizing or panning when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        isChange = getIntent().getBooleanExtra("isChange", false);
        if (isChange) {
            txtTitle.setText("修改密码");
            etPhone.setText(LoginUtil.getInfo("phone"));
        } else {
            txtTitle.setText("忘记密码");
        }
        // A total of 60000 ms with 1000 ms ticks gives about sixty onTick calls, each rewriting
        // txtCode's seconds label.
        time = new TimeCount(60000,1000);
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        switch (requestCode) {
            // Errors only show the message, leaving sms_id and the timer unchanged so the user can
            // retry.
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, msg);
                break;
            // result becomes the sms_id that confirm must send back; the timer starts here, so the
            // button locks only once the server has replied.
            case Const.HTTP_REQ_1:
                ToastUtil.show(mContext, msg);
                sms_id =result;
                time.start();
                break;
            case Const.HTTP_REQ_2:
                ToastUtil.show(mContext,msg);
                finish();
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_left, R.id.txt_code, R.id.iv_eye, R.id.iv_eye_1, R.id.txt_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_code:
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show(mContext, "请输入手机号");
                    return;
                }
                // Only the length is checked, so any 11-character text passes.
                if (etPhone.getText().toString().length() != 11) {
                    ToastUtil.show(mContext, "手机号格式有误");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("phone", etPhone.getText().toString());
                params.put("type", "2");
                // HTTP_REQ_1 is the request code handleData switches on to store sms_id and start
                // the countdown.
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1,
                        "mfxapi/get_code", params, true);
                break;
            case R.id.iv_eye:
                // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
                // shows it plainly; setSelected switches the icon's selected state to match.
                if (pwdIsVisible) {
                    ivEye.setSelected(false);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivEye.setSelected(true);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the transformation method is
                // swapped.
                etPwd.setSelection(etPwd.getText().toString().length());
                pwdIsVisible = !pwdIsVisible;
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_eye_1:
                if (pwdIsVisible1) {
                    ivEye1.setSelected(false);
                    etRepeatPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivEye1.setSelected(true);
                    etRepeatPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                etRepeatPwd.setSelection(etRepeatPwd.getText().toString().length());
                pwdIsVisible1 = !pwdIsVisible1;
                break;
            case R.id.txt_confirm:
                // Checks stop at the first failure, so each tap shows at most one toast.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show(mContext, "请输入手机号");
                    return;
                }
                if (etPhone.getText().toString().length() != 11) {
                    ToastUtil.show(mContext, "手机号格式有误");
                    return;
                }
                if (StringUtils.isEmpty(sms_id)) {
                    ToastUtil.show(mContext, "请获取验证码");
                    return;
                }
                if (StringUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtil.show(mContext, "请输入验证码");
                    return;
                }
                if (StringUtils.isEmpty(etPwd.getText().toString())) {
                    ToastUtil.show(mContext, "请输入密码");
                    return;
                }
                if (StringUtils.isEmpty(etRepeatPwd.getText().toString())) {
                    ToastUtil.show(mContext, "请重新输入新密码");
                    return;
                }
                // The two entries must match exactly; there is no length or strength rule here.
                if (!etPwd.getText().toString().equals(etRepeatPwd.getText().toString())) {
                    ToastUtil.show(mContext, "新密码不正确");
                    return;
                }
                // sms_id ties the typed code to the get_code request that produced it.
                Map<String, String> p = new HashMap<>();
                p.put("phone", etPhone.getText().toString());
                p.put("pwd", etPwd.getText().toString());
                p.put("sms_id",sms_id);
                p.put("sms_code",etCode.getText().toString());
                // HTTP_REQ_2 makes the reply reach the handleData branch that finishes the
                // activity.
                OkHttpUtils.getInstance().post(this,mContext,Const.HTTP_REQ_2,"mfxapi/change_pwd_set",p,true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the activity is gone.
        time.cancel();
    }

    /**
     * An inner class, so its callbacks can reach the activity's txtCode field.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);//参数依次为总时长和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // unbind() nulls txtCode, hence the check.
            if (txtCode!=null) {
                txtCode.setText("再次发送");
                // Undoes the lock set on each tick so a new get_code request can be made.
                txtCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (txtCode!=null) {
                txtCode.setClickable(false);
                // Subtracting 1 ms shifts the label down: 60000 ms left gives 59999/1000 = 59s,
                // and 1000 ms left gives 0s.
                txtCode.setText((millisUntilFinished-1)/1000 + "s");
            }
        }
    }
}
