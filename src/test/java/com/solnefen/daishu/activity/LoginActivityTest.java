/*
 * Checks password login against the harness's fake server. A good password stores a token that the
 * server holds as a session and moves on to MainActivity. A wrong one surfaces the server's
 * message, and an empty phone is stopped on the screen before any request. The last test clears
 * the server's sessions, so MainActivity's next request is answered as expired.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import com.solnefen.daishu.util.LoginUtil;
import org.junit.Test;

public class LoginActivityTest extends Harness {

    @Test
    public void passwordLoginStoresTokenAndOpensMain() {
        LoginActivity a = passwordLogin(PHONE, PWD);
        // Login completes in a network callback, so the test polls until LoginUtil reports the
        // stored state instead of asserting at once.
        await(LoginUtil::getLoginState);
        assertTrue(server.sessions.containsKey(LoginUtil.getInfo("token")));
        opened(MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity a = passwordLogin(PHONE, "654321");
        await(() -> "手机号或密码错误".equals(toast()));
        assertFalse(LoginUtil.getLoginState());
        assertFalse(a.isFinishing());
    }

    @Test
    public void emptyPhoneIsRefusedByTheScreen() {
        LoginActivity a = passwordLogin("", PWD);
        // No await here: the toast is expected straight after the click, before any network round
        // trip.
        assertEquals("请输入手机号", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** A reply with status 2 (session expired) sends the app back to Login with logout=true. */
    @Test
    public void expiredSessionGoesBackToLogin() {
        loggedIn();
        server.sessions.clear();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        launch(MainActivity.class);
        await(() -> shadowOf(app).peekNextStartedActivity() != null); // started from OkHttp's thread
        Intent next = opened(LoginActivity.class);
        assertTrue(next.getBooleanExtra("logout", false));
        assertFalse(LoginUtil.getLoginState());
    }
}
