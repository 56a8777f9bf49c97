/*
 * Robolectric test of logging out from the settings screen and of where the app goes on the next
 * start. It signs in, reaches SettingActivity from the "我的" tab of MainActivity, taps logout, and
 * checks the server session, the stored token and the LoginActivity that opens. It then starts
 * LanuchActivity to show that a later start goes to login.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import com.solnefen.daishu.util.LoginUtil;
import java.time.Duration;
import org.junit.Test;

public class SettingActivityTest extends Harness {

    /** MainActivity on its "我的" tab. */
    static MainActivity mine() {
        MainActivity m = launch(MainActivity.class);
        // The tab views sit in the first child of tablayout; child 3 is the "我的" tab.
        click(((ViewGroup) ((ViewGroup) m.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(3));
        return m;
    }

    @Test
    public void logoutFromMineClearsLoginAndLaterStartGoesToLogin() {
        loggedIn();
        // The token is read before logout, so that the server session it names can be shown to be
        // gone afterwards.
        String token = LoginUtil.getInfo("token");
        MainActivity m = mine();
        click(m.findViewById(R.id.iv_setting));
        SettingActivity s = (SettingActivity) follow(m);
        click(s.findViewById(R.id.txt_logout));
        // Logout finishes asynchronously; the login state changes only after the server replies.
        await(() -> !LoginUtil.getLoginState());
        assertFalse(server.sessions.containsKey(token));
        assertEquals("", LoginUtil.getInfo("token"));
        Intent next = opened(LoginActivity.class);
        // LoginActivity opens without the logout flag set to true.
        assertFalse(next.getBooleanExtra("logout", false));
        // The storage permissions are granted before LanuchActivity starts, and the main looper is
        // advanced 2000 ms so that anything it posted for that time runs; it must then open
        // LoginActivity, since no login is stored.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        launch(LanuchActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        opened(LoginActivity.class);
    }
}
