/*
 * Follows the balance screen for a user who is verified but not yet signed, with the backend user
 * row set directly. Tapping the title's right button opens, after an asynchronous step, a
 * CertDetailActivity that shows the stored name and id and receives the front image path expanded
 * to a full URL. Signing from there opens SignRuleActivity with both values and closes the detail
 * screen.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import java.util.Map;
import org.junit.Test;

public class CertDetailActivityTest extends Harness {

    /** A verified, unsigned user's 提现 shows the stored certification, which leads on to signing. */
    @Test
    public void showsStoredCertificationAndLeadsToSigning() {
        loggedIn();
        Map<String, Object> u = server.t("users").get(0);
        u.put("is_auth", 1);
        u.put("realname", "王小明");
        u.put("idcard", "11010519491231002X");
        // Stored as a path; the detail screen receives it prefixed with the API host.
        u.put("idcard_front_img", "/daishupub/files/f.png");
        MyBalanceActivity b = launch(MyBalanceActivity.class);
        click(b.findViewById(R.id.txt_right));
        // The next screen starts only after an asynchronous step, so the test waits for it rather
        // than asserting at once.
        await(() -> shadowOf(b).peekNextStartedActivity() != null);
        Activity a = follow(b);
        assertEquals(CertDetailActivity.class, a.getClass());
        assertEquals("王小明", ((TextView) a.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("11010519491231002X", ((TextView) a.findViewById(R.id.txt_idcard)).getText().toString());
        assertEquals("http://api.service.example:8180/daishupub/files/f.png", a.getIntent().getStringExtra("idcard_front_img"));
        click(a.findViewById(R.id.txt_sign));
        Intent sign = opened(SignRuleActivity.class);
        assertEquals("11010519491231002X", sign.getStringExtra("idcard"));
        assertEquals("王小明", sign.getStringExtra("realname"));
        assertTrue(a.isFinishing());
    }
}
