/*
 * Drives the sign-up screen: the user enters a phone number, asks for an SMS code, types the
 * password twice and enters an invite code, then submits. Requests go out through OkHttpUtils with
 * a request code, and each result comes back to handleData keyed on that code. Two steps must
 * happen in order. First a get_code reply (HTTP_REQ_1) stores sms_id and starts the 60-second
 * resend timer. Only after that will the confirm button send register_set (HTTP_REQ_2), whose
 * reply stores the returned user data and passes MainActivity to AppManager. initView also builds
 * the two tappable agreement links shown under the form.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.et_repeat_pwd)
    EditText etRepeatPwd;
    @BindView(R.id.iv_eye_1)
    ImageView ivEye1;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.txt_code)
    RoundTextView txtCode;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;
    @BindView(R.id.txt_rule)
    TextView txtRule;
    /**
     * Tracks whether etPwd currently shows plain text. It starts false to match a masked field and
     * flips on each tap of ivEye.
     */
    private boolean pwdIsVisible = false;
    /**
     * Same flag as pwdIsVisible, but for etRepeatPwd and ivEye1.
     */
    private boolean pwdIsVisible1 = false;
    /**
     * Resend countdown for txtCode. It is built in initView and started from handleData after each
     * get_code reply.
     */
    private TimeCount time;
    /**
     * Filled from the get_code response (request HTTP_REQ_1). Registration is refused while it is empty.
     */
    private String sms_id;
    /**
     * Push service handle; its registration id is sent as device_tokens in the register request.
     */
    private PushAgent mPushAgent;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.color_f9).statusBarDarkFont(true, 0f).init();
        //键盘弹出时不调整布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // A 60000 ms total with a tick every 1000 ms gives a 60-second lockout of the send-code
        // button.
        time = new TimeCount(60000, 1000);
        mPushAgent = PushAgent.getInstance(this);

        SpannableString ss = new SpannableString("《用户协议》");
        // Tapping opens WebviewActivity with type 2, a title and the page address in content,
        // reusing the activity's it field for the intent.
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                String apiIp = "http://api.example/";
                it = new Intent(mContext, WebviewActivity.class);
                it.putExtra("type", 2);
                it.putExtra("title", "用户协议");
                it.putExtra("content", apiIp + "webapp/page/userAgreement.html");
                startActivity(it);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link style first, so afterwards only the color and the
                // underline are changed.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#527CF8"));    //设置文字颜色
                ds.setUnderlineText(false);  //去掉下划线

            }
        };
        // The span runs from 0 to the string's length, so the whole title is tappable.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right after it from joining the link.
        ss.setSpan(clickableSpan, 0, ss.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ss1 = new SpannableString("《隐私协议》");
        // Built the same way as the agreement span, but it carries the privacy title and page.
        ClickableSpan clickableSpan1 = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                String apiIp = "http://api.example/";
                it = new Intent(mContext, WebviewActivity.class);
                it.putExtra("type", 2);
                it.putExtra("title", "隐私政策");
                it.putExtra("content", apiIp + "webapp/page/privacyPolicy.html");
                startActivity(it);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#527CF8"));    //设置文字颜色
                ds.setUnderlineText(false);  //去掉下划线

            }
        };
        ss1.setSpan(clickableSpan1, 0, ss1.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The plain label and then both spans are appended in that order, so the two links follow
        // the text.
        txtRule.append("已阅读并同意以下协议:");
        txtRule.append(ss);
        txtRule.append(ss1);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        txtRule.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is fully transparent, so a tapped link gets no colored
        // background.
        txtRule.setHighlightColor(0);
    }

    /**
     * Drives txtCode's label during the resend lockout. The null checks cover ticks that arrive
     * after the binding's unbind has set txtCode to null.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button becomes clickable again with a resend label.
            if (txtCode != null) {
                txtCode.setText("再次发送");
                txtCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (txtCode != null) {
                txtCode.setClickable(false);
                // Subtracting 1 ms before dividing rounds down a whole second. For example, a
                // first tick near 60000 ms shows "59s", and a tick at 1000 ms gives 999 / 1000 =
                // 0, shown as "0s".
                txtCode.setText((millisUntilFinished - 1) / 1000 + "s");
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.iv_left, R.id.iv_eye, R.id.iv_eye_1, R.id.txt_code, R.id.txt_confirm})
    public void onClick(View v) {
        // Every bound click arrives here and is sorted by view id.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_eye:
                // Each tap toggles between masked and plain text, and the icon's selected state
                // mirrors the new visibility. The flag is flipped last, so the branch is chosen by
                // the old state.
                if (pwdIsVisible) {
                    //否则隐藏密码
                    ivEye.setSelected(false);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivEye.setSelected(true);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                etPwd.setSelection(etPwd.getText().toString().length());
                pwdIsVisible = !pwdIsVisible;
                break;
            case R.id.iv_eye_1:
                // Same toggle as ivEye, applied to the repeat-password field with its own flag.
                if (pwdIsVisible1) {
                    //否则隐藏密码
                    ivEye1.setSelected(false);
                    etRepeatPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivEye1.setSelected(true);
                    etRepeatPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                etRepeatPwd.setSelection(etRepeatPwd.getText().toString().length());
                pwdIsVisible1 = !pwdIsVisible1;
                break;
            case R.id.txt_code:
                // The phone must be non-empty and exactly 11 characters long before a code is
                // requested. A 10-character entry, for example, gets the format toast and no
                // request is sent.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show(mContext, "请输入手机号");
                    return;
                }
                if (etPhone.getText().toString().length() != 11) {
                    ToastUtil.show(mContext, "手机号格式有误");
                    return;
                }

                Map<String, String> params = new HashMap<>();
                params.put("phone", etPhone.getText().toString());
                // The response to request HTTP_REQ_1 fills sms_id and starts the countdown.
                params.put("type", "1");
                // HTTP_REQ_1 is the request code that handleData later switches on to recognise
                // this reply.
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/get_code", params, true);
                break;
            case R.id.txt_confirm:
                // Checks run top to bottom and stop at the first failure with a toast, so each tap
                // reports only one problem. An empty sms_id means no get_code reply has arrived
                // yet.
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
                    ToastUtil.show(mContext, "请输入密码");
                    return;
                }
                // The two password fields must match exactly, compared as strings.
                if (!etPwd.getText().toString().equals(etRepeatPwd.getText().toString())) {
                    ToastUtil.show(mContext, "密码不相同");
                    return;
                }
                if (StringUtils.isEmpty(etInviteCode.getText().toString())) {
                    ToastUtil.show(mContext, "请输入邀请码");
                    return;
                }

                // All form values, the stored sms_id and the push registration id go into one
                // register_set request tagged HTTP_REQ_2.
                Map<String, String> params1 = new HashMap<>();
                params1.put("phone", etPhone.getText().toString());
                params1.put("pwd", etPwd.getText().toString());
                params1.put("sms_id", sms_id);
                params1.put("sms_code", etCode.getText().toString());
                params1.put("share_code", etInviteCode.getText().toString());
                params1.put("device_tokens",mPushAgent.getRegistrationId());
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_2, "mfxapi/register_set", params1, true);
                break;
            case R.id.txt_rule:
                it = new Intent(mContext, WebviewActivity.class);
                it.putExtra("type", 2);
                it.putExtra("title", "用户协议");
                it.putExtra("content", "http://api.example/webapp/page/userAgreement.html");
                startActivity(it);
                break;
            case R.id.txt_privacy:
                it = new Intent(mContext, WebviewActivity.class);
                it.putExtra("type", 2);
                it.putExtra("title", "隐私政策");
                it.putExtra("content", "http://api.example/webapp/page/privacyPolicy.html");
                startActivity(it);
                break;
        }
    }

    @Override
    public void handleData(int requestCode, int position, String resultData, String msg) {
        // super handles every request first. This switch only adds the toasts and per-request steps.
        super.handleData(requestCode, position, resultData, msg);
        switch (requestCode) {
            // For HTTP_STATUS_ERROR and HTTP_REQ_ERROR only the server message is shown.
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_1://发送验证码
                ToastUtil.show(mContext, msg);
                // Each reply replaces sms_id, so the id from the most recent code request is the
                // one sent on registration.
                sms_id = resultData;
                // The timer starts here rather than on the click, so the button locks only once
                // the server has answered.
                time.start();
                break;
            case Const.HTTP_REQ_2://注册
                ToastUtil.show(mContext, msg);
                // The login state is set even when resultData is empty; in that case only the map
                // write is skipped.
                LoginUtil.setLoginState(true);
                if (!StringUtils.isEmpty(resultData)) {
                    // The JSON fields become key-value pairs, and the raw JSON string is also kept
                    // under AppConfig.APP_NAME before the whole map is written through LoginUtil.
                    Map<String, String> map = JsonUtils.jsonStrToMap(resultData);
                    map.put(AppConfig.APP_NAME, resultData);
                    LoginUtil.writeMapInfo(map);
                }

                // This call happens whether or not any user data was stored above.
                AppManager.getAppManager().skipActivityAndFinishAll(mContext, MainActivity.class);
                break;
        }
    }
}
