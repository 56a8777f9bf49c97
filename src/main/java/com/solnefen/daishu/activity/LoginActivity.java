/*
 * Login screen with SMS-code login as the default and password login as the alternative. Switching
 * modes happens in place, by hiding one input row and showing the other. Requesting a code posts
 * the phone number; its reply stores the returned sms_id and starts a 60 second countdown on the
 * send button. The login button checks the inputs for the current mode before posting. Its reply
 * marks the user as logged in, saves the returned fields and replaces every open screen with the
 * main one. The current mode, the password visibility and the latest sms_id live in fields shared
 * by these steps.
 */
package com.solnefen.daishu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.AppManager;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.AppConfig;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.JsonUtils;
import com.solnefen.daishu.util.LoginUtil;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.SearchEditText1;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Login by SMS code or by password. Both send request code HTTP_REQ_2, and server results come back
 * through handleData.
 */
public class LoginActivity extends BaseActivity {


    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_login_type)
    TextView txtLoginType;
    @BindView(R.id.txt_forget)
    TextView txtForget;
    @BindView(R.id.et_phone)
    SearchEditText1 etPhone;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.txt_code)
    RoundTextView txtCode;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    private boolean pwdIsVisible = false;
    private boolean logout = false;
    private boolean isCodeLogin = true;
    private TimeCount time;
    private String sms_id;
    private PushAgent mPushAgent;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_f9)
                .statusBarDarkFont(true, 0f)
                .init();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);//显示输入键盘时布局不调整
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The logout extra, false when missing, marks an arrival after the session expired,
            // and its only effect is the toast below.
            logout = bundle.getBoolean("logout", false);
        }
        if (logout) {
            ToastUtil.show(mContext, "登录状态已过期，请重新登录");
        }
        // Fetched once here; onClick reads its registration id for both login requests.
        mPushAgent = PushAgent.getInstance(this);
        // 60 s countdown ticking every second. It starts only after the code request (HTTP_REQ_1)
        // returns.
        time = new TimeCount(60000, 1000);
        // Starts in code mode to match isCodeLogin being true, hiding the password row and the
        // forgot-password link.
        llCode.setVisibility(View.VISIBLE);
        llPwd.setVisibility(View.GONE);
        txtLoginType.setText("密码登录");
        txtForget.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        Map<String, String> map;
        switch (requestCode) {
            // Codes HTTP_REQ_ERROR and HTTP_STATUS_ERROR only show the returned text.
            case Const.HTTP_REQ_ERROR:
            case Const.HTTP_STATUS_ERROR:
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_1:
                ToastUtil.show(mContext, msg);
                // For HTTP_REQ_1, result carries the sms_id that the SMS login must send back. Until it is
                // set, code login is refused.
                sms_id = result;
                // The countdown starts only on a successful code reply; replies under the error
                // codes above leave the button as it was. Each new reply also replaces the stored
                // sms_id.
                time.start();
                break;
            case Const.HTTP_REQ_2:
                LoginUtil.setLoginState(true);
                if (!StringUtils.isEmpty(result)) {
                    map = JsonUtils.jsonStrToMap(result);
                    // The parsed fields are saved together with the raw reply under the
                    // AppConfig.APP_NAME key. An empty reply still counts as logged in, but
                    // nothing is saved.
                    map.put(AppConfig.APP_NAME, result);
                    LoginUtil.writeMapInfo(map);
                }
                //关闭所有页面
                AppManager.getAppManager().skipActivityAndFinishAll(mContext, MainActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks once the screen is gone.
        time.cancel();
    }

    /**
     * 倒计时
     */
    class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    总的时间
         * @param countDownInterval 时间间隔
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            // CountDownTimer fires onTick right after start and then about once per interval while
            // time remains, followed by onFinish.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The null checks cover views that unbind has cleared.
            if (txtCode != null) {
                txtCode.setText("再次发送");
                // Re-enables the button and offers a resend once the count runs out.
                txtCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (txtCode != null) {
                // Clickable is reset on every tick, so the button cannot request another code
                // while counting down.
                txtCode.setClickable(false);
                // Subtracting 1 ms keeps the shown seconds below the start. The first tick at
                // 60000 ms left shows 59s, 59000 shows 58s, and 999 ms left shows 0s.
                txtCode.setText(((millisUntilFinished - 1) / 1000) + "s");
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    @OnClick({R.id.iv_eye, R.id.txt_login_type, R.id.txt_right, R.id.txt_forget, R.id.txt_code, R.id.txt_login})
    public void onClick(View view) {
        Map<String, String> map;
        switch (view.getId()) {
            case R.id.txt_code:
                // Both the code request and login refuse an empty phone and any entry whose length
                // is not 11 characters; only the length is checked.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show(mContext, "请输入手机号");
                    return;
                }
                if (etPhone.getText().toString().length() != 11) {
                    ToastUtil.show(mContext, "手机号格式有误");
                    return;
                }
                map = new HashMap<>();
                map.put("phone", etPhone.getText().toString());
                map.put("type", "5");
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/get_code", map, true);
                break;
            case R.id.txt_login_type:
                // Each tap flips the mode and swaps which row is visible. The label names the mode
                // a tap will switch to, and the forgot-password link shows only in password mode.
                if (isCodeLogin) {
                    isCodeLogin = false;
                    llCode.setVisibility(View.GONE);
                    llPwd.setVisibility(View.VISIBLE);
                    txtLoginType.setText("短信验证登录");
                    txtForget.setVisibility(View.VISIBLE);
                } else {
                    isCodeLogin = true;
                    llCode.setVisibility(View.VISIBLE);
                    llPwd.setVisibility(View.GONE);
                    txtLoginType.setText("账号密码登录");
                    txtForget.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.txt_right:
                // Register and forgot-password open on top of this screen, which stays in the
                // stack.
                it = new Intent(mContext, RegisterActivity.class);
                startActivity(it);
                break;
            case R.id.iv_eye:
                // Toggles between masked and plain display of the password, with the eye icon's
                // selected state following pwdIsVisible.
                if (pwdIsVisible) {
                    ivEye.setSelected(false);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivEye.setSelected(true);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor after the last character once the display changes.
                etPwd.setSelection(etPwd.getText().toString().length());
                pwdIsVisible = !pwdIsVisible;
                break;
            case R.id.txt_forget:
                it = new Intent(mContext, ForgetActivity.class);
                startActivity(it);
                break;
            case R.id.txt_login:
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show(mContext, "请输入手机号");
                    return;
                }
                if (etPhone.getText().toString().length() != 11) {
                    ToastUtil.show(mContext, "手机号格式有误");
                    return;
                }
                // Only the fields of the current mode are checked and sent, so text left in the
                // hidden row is ignored.
                if (isCodeLogin) {
                    // sms_id comes only from a successful HTTP_REQ_1 response. A typed code alone is not
                    // enough.
                    if (StringUtils.isEmpty(sms_id)) {
                        ToastUtil.show(mContext, "请获取验证码");
                        return;
                    }
                    if (StringUtils.isEmpty(etCode.getText().toString())) {
                        ToastUtil.show(mContext, "请输入验证码");
                        return;
                    }
                } else {
                    if (StringUtils.isEmpty(etPwd.getText().toString())) {
                        ToastUtil.show(mContext, "请输入登录密码");
                        return;
                    }
                }
                map = new HashMap<>();
                if (isCodeLogin) {
                    map.put("phone", etPhone.getText().toString());
                    map.put("sms_id", sms_id);
                    map.put("sms_code", etCode.getText().toString());
                    map.put("device_tokens", mPushAgent.getRegistrationId());
                    OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_2, "mfxapi/login_sms_set", map, true);
                } else {
                    map.put("phone", etPhone.getText().toString());
                    map.put("pwd", etPwd.getText().toString());
                    map.put("device_tokens", mPushAgent.getRegistrationId());
                    OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_2, "mfxapi/login_set", map, true);
                }
                break;
        }
    }
}
