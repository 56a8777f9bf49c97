/*
 * Checks the password-reset screen in both of its roles: reached from login as a
 * forgotten-password form, and from settings as a change-password form with the phone already
 * filled in. Each test drives reset, which gets a code for PHONE through RegisterActivityTest's
 * code helper and enters it with the new password twice. The outcome is then checked on the test
 * server or by logging in again.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.activity.RegisterActivityTest.code;
import static com.solnefen.daishu.activity.RegisterActivityTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.util.LoginUtil;
import org.junit.Test;

public class ForgetActivityTest extends Harness {

    private static void reset(ForgetActivity a, String pwd, String repeat) {
        // The code requested is always for PHONE, so callers must have PHONE in the phone field
        // before calling.
        fill(a, R.id.et_code, code(a, R.id.txt_code, PHONE));
        fill(a, R.id.et_pwd, pwd);
        fill(a, R.id.et_repeat_pwd, repeat);
        click(a.findViewById(R.id.txt_confirm));
    }

    @Test
    public void forgotPasswordFromLoginSetsNewPassword() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.txt_login_type));
        click(login.findViewById(R.id.txt_forget));
        ForgetActivity a = (ForgetActivity) follow(login);
        assertEquals("忘记密码", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        fill(a, R.id.et_phone, PHONE);
        reset(a, "654321", "654321");
        // The screen closes on success. After that the old password PWD is rejected and only the
        // new one logs in.
        await(a::isFinishing);
        assertEquals("密码修改成功", toast());
        passwordLogin(PHONE, PWD);
        await(() -> "手机号或密码错误".equals(toast()));
        assertFalse(LoginUtil.getLoginState());
        passwordLogin(PHONE, "654321");
        await(LoginUtil::getLoginState);
    }

    @Test
    public void changePasswordFromSettingsUsesStoredPhone() {
        loggedIn();
        SettingActivity s = launch(SettingActivity.class);
        click(s.findViewById(R.id.ll_change_pwd));
        ForgetActivity a = (ForgetActivity) follow(s);
        assertEquals("修改密码", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        // The settings route fills the phone from the stored login, so reset can be called without
        // entering it.
        assertEquals(PHONE, ((TextView) a.findViewById(R.id.et_phone)).getText().toString());
        reset(a, "abcdef", "abcdef");
        await(a::isFinishing);
        assertEquals("abcdef", server.t("users").get(0).get("pwd"));
    }

    /** Passwords that differ stop on the screen; an unregistered phone gets no code. */
    @Test
    public void differingPasswordsAndUnknownPhoneAreRefused() {
        ForgetActivity a = launch(ForgetActivity.class);
        fill(a, R.id.et_phone, PHONE);
        reset(a, "654321", "654320");
        assertEquals("新密码不正确", toast());
        // A mismatch is refused on the screen: the server password is still PWD.
        assertEquals(PWD, server.t("users").get(0).get("pwd"));
        fill(a, R.id.et_phone, RegisterActivityTest.NEW);
        click(a.findViewById(R.id.txt_code));
        // The server refuses the code request for an unregistered number.
        await(() -> "该手机号未注册".equals(toast()));
    }
}
