/*
 * Covers SMS-code login using the register tests' helpers: fill types into a field, and code(a,
 * R.id.txt_code, phone) supplies the code for that phone. A successful login must leave a token
 * whose server session maps to user "1". The refusal test walks three failures in one activity,
 * each recognised by its toast, and ends with nobody logged in.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.activity.RegisterActivityTest.code;
import static com.solnefen.daishu.activity.RegisterActivityTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solnefen.daishu.Harness;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import com.solnefen.daishu.util.LoginUtil;
import org.junit.Test;

public class LoginCodeTest extends Harness {

    @Test
    public void smsCodeLogsIn() {
        LoginActivity a = launch(LoginActivity.class);
        fill(a, R.id.et_phone, PHONE);
        fill(a, R.id.et_code, code(a, R.id.txt_code, PHONE));
        click(a.findViewById(R.id.txt_login));
        await(LoginUtil::getLoginState);
        // The session map goes from token to user id, so the value "1" confirms that the seed user
        // is the one logged in.
        assertEquals("1", server.sessions.get(LoginUtil.getInfo("token")));
        opened(MainActivity.class);
    }

    /** No code asked for, an unregistered phone, a wrong code: each refused, nobody logged in. */
    @Test
    public void codeLoginRefusals() {
        LoginActivity a = launch(LoginActivity.class);
        fill(a, R.id.et_phone, PHONE);
        fill(a, R.id.et_code, "123456");
        click(a.findViewById(R.id.txt_login));
        // A code typed without first tapping the code button is refused at once, with no await,
        // before any request.
        assertEquals("请获取验证码", toast());
        fill(a, R.id.et_phone, RegisterActivityTest.NEW);
        click(a.findViewById(R.id.txt_code));
        await(() -> "该手机号未注册".equals(toast()));
        fill(a, R.id.et_phone, PHONE);
        // Appending a digit keeps the code well formed but wrong, so the refusal must come from
        // the server rather than the screen.
        fill(a, R.id.et_code, code(a, R.id.txt_code, PHONE) + "1");
        click(a.findViewById(R.id.txt_login));
        await(() -> "验证码错误或已失效".equals(toast()));
        assertFalse(LoginUtil.getLoginState());
    }
}
