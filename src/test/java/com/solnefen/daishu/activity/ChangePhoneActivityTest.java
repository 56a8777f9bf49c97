/*
 * Changes the logged-in phone number through settings. The steps are a code for the old phone, the
 * new number, then a code for it, each fetched through a RegisterActivityTest helper that is given
 * the button to tap. The new number must be stored both locally in LoginUtil and on the backend,
 * and a password login with it must succeed. The second test runs the refusals in order and checks
 * that the number stays unchanged everywhere.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.activity.RegisterActivityTest.NEW;
import static com.solnefen.daishu.activity.RegisterActivityTest.code;
import static com.solnefen.daishu.activity.RegisterActivityTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.util.LoginUtil;
import org.junit.Test;

public class ChangePhoneActivityTest extends Harness {

    @Test
    public void changePhoneFromSettingsThenLoginWithNewPhone() {
        loggedIn();
        SettingActivity s = launch(SettingActivity.class);
        click(s.findViewById(R.id.ll_change_phone));
        ChangePhoneActivity a = (ChangePhoneActivity) follow(s);
        assertEquals(PHONE, ((TextView) a.findViewById(R.id.txt_phone)).getText().toString());
        fill(a, R.id.et_code_1, code(a, R.id.txt_code_1, PHONE));
        fill(a, R.id.et_phone, NEW);
        fill(a, R.id.et_code_2, code(a, R.id.txt_code_2, NEW));
        click(a.findViewById(R.id.txt_confirm));
        await(a::isFinishing);
        assertEquals("手机号修改成功", toast());
        assertEquals(NEW, LoginUtil.getInfo("phone"));
        assertEquals(NEW, server.t("users").get(0).get("phone"));
        // Clearing the local login makes the following password login go to the server, which
        // shows the server accepts the new number.
        LoginUtil.clear(app);
        passwordLogin(NEW, PWD);
        await(LoginUtil::getLoginState);
    }

    /** Confirm before the codes, a new phone already registered, a wrong code: the phone stays. */
    @Test
    public void refusalsKeepThePhone() {
        loggedIn();
        ChangePhoneActivity a = launch(ChangePhoneActivity.class);
        click(a.findViewById(R.id.txt_confirm));
        assertEquals("请获取旧手机号验证码", toast());
        fill(a, R.id.et_code_1, code(a, R.id.txt_code_1, PHONE));
        // This number is already registered on the backend, so the refusal comes when the second
        // code is requested, before confirming.
        fill(a, R.id.et_phone, "13800000001");
        click(a.findViewById(R.id.txt_code_2));
        await(() -> "该手机号已注册".equals(toast()));
        fill(a, R.id.et_phone, NEW);
        // Adding a digit makes the code wrong while the new phone stays valid, so only the code
        // check can fail.
        fill(a, R.id.et_code_2, code(a, R.id.txt_code_2, NEW) + "1");
        click(a.findViewById(R.id.txt_confirm));
        await(() -> "验证码错误或已失效".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals(PHONE, server.t("users").get(0).get("phone"));
        assertEquals(PHONE, LoginUtil.getInfo("phone"));
    }
}
