/*
 * Takes RegisterActivity through requesting an SMS code, the code button's countdown, the screen's
 * own field checks and the server's answers. code() taps a send button and waits until its text
 * ends in "s", the sign that the reply started the countdown. It then reads the code the backend
 * issued for that phone. The successful path starts from the login screen and must end logged in
 * with the new account's session and inviter, with MainActivity opened.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import backend.Backend;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import com.solnefen.daishu.util.LoginUtil;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;

public class RegisterActivityTest extends Harness {
    /**
     * A phone number that no seeded user has, so registering with it adds a new user.
     */
    static final String NEW = "13900000001";

    /** Taps a send-code button, waits until the reply starts its countdown; the code the server sent. */
    static String code(Activity a, int button, String phone) {
        TextView b = a.findViewById(button);
        click(b);
        // The awaited text change marks that the send request was answered, so the code is known
        // to exist afterwards.
        await(() -> b.getText().toString().endsWith("s"));
        return Backend.lastCode(phone);
    }

    static void fill(Activity a, int id, String text) {
        type(a.findViewById(id), text);
    }

    /**
     * Every field is overwritten before confirming, so each call checks exactly one combination.
     */
    private void fillAll(RegisterActivity a, String code, String pwd, String repeat, String invite) {
        fill(a, R.id.et_code, code);
        fill(a, R.id.et_pwd, pwd);
        fill(a, R.id.et_repeat_pwd, repeat);
        fill(a, R.id.et_invite_code, invite);
        click(a.findViewById(R.id.txt_confirm));
    }

    @Test
    public void registerFromLoginCreatesAccountAndLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.txt_right));
        RegisterActivity a = (RegisterActivity) follow(login);
        fill(a, R.id.et_phone, NEW);
        String c = code(a, R.id.txt_code, NEW);
        TextView btn = a.findViewById(R.id.txt_code);
        // The first tick shows 59s and disables the button. After 60 s of main-looper time it
        // reads 再次发送 and is clickable again.
        assertEquals("59s", btn.getText().toString());
        assertFalse(btn.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("再次发送", btn.getText().toString());
        assertTrue(btn.isClickable());
        fillAll(a, c, "abc123", "abc123", "DS8888");
        await(LoginUtil::getLoginState);
        // The new user is at index 3, after the three seeded ones. Invite code DS8888 resolves to
        // inviter "1".
        Map<String, Object> u = server.t("users").get(3);
        assertEquals(NEW, u.get("phone"));
        assertEquals("1", u.get("inviter"));
        // The token kept by LoginUtil maps in server.sessions to the new user's uid.
        assertEquals(u.get("uid"), server.sessions.get(LoginUtil.getInfo("token")));
        assertEquals(NEW, LoginUtil.getInfo("phone"));
        opened(MainActivity.class);
        assertTrue(a.isFinishing());
    }

    /** The screen's checks stop before the server; then the server refuses a wrong code. */
    @Test
    public void screenChecksThenServerRefusesWrongCode() {
        RegisterActivity a = launch(RegisterActivity.class);
        click(a.findViewById(R.id.txt_confirm));
        assertEquals("请输入手机号", toast());
        fill(a, R.id.et_phone, "1390000000");
        click(a.findViewById(R.id.txt_confirm));
        // A 10-digit number fails the format check locally.
        assertEquals("手机号格式有误", toast());
        fill(a, R.id.et_phone, NEW);
        click(a.findViewById(R.id.txt_confirm));
        // Confirming before any code was requested is refused locally.
        assertEquals("请获取验证码", toast());
        String c = code(a, R.id.txt_code, NEW);
        fillAll(a, "", "abc123", "abc123", "DS8888");
        assertEquals("请输入验证码", toast());
        fillAll(a, c, "abc123", "abc124", "DS8888");
        assertEquals("密码不相同", toast());
        fillAll(a, c, "abc123", "abc123", "");
        assertEquals("请输入邀请码", toast());
        fillAll(a, c + "1", "abc123", "abc123", "DS8888");
        // Only a wrong code gets past the screen's checks, and the server refuses it.
        await(() -> "验证码错误或已失效".equals(toast()));
        // The user count stays at the three seeded users.
        assertEquals(3, server.t("users").size());
        assertFalse(LoginUtil.getLoginState());
    }
}
