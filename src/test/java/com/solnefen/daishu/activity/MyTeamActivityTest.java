/*
 * Checks the team screen. It covers the member count and the user's level from the reply, paging
 * ten members at a time, which members open TeamDetailActivity, and the amounts shown there from
 * paid land orders. add() clones a seed row of any table and overrides key/value pairs so a test
 * can grow the fake server's data. The expected levels and amounts depend on which seed users and
 * orders already exist.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;

public class MyTeamActivityTest extends Harness {

    private static RecyclerView rv(Activity a) {
        return a.findViewById(R.id.rv);
    }

    /** Adds to the table a copy of a seed row changed by key/value pairs. */
    private void add(String table, Backend.Obj from, Object... kv) {
        Backend.Obj o = (Backend.Obj) from.clone();
        // Pairs are read two at a time, so kv needs String keys and an even length; an odd length
        // throws on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        server.t(table).add(o);
    }

    /** Ten members a page under the team size and the user's level; load more appends the rest. */
    @Test
    public void pagesMembersWithTotalAndLevel() {
        // Nine clones of seed user 1 get uids "90" to "98" and distinct phones, taking the team to
        // 11. The first page therefore holds 10 members and the second holds 1.
        for (int i = 0; i < 9; i++) add("users", server.t("users").get(1), "uid", "9" + i, "phone", "1390000000" + i);
        loggedIn();
        MyTeamActivity a = launch(MyTeamActivity.class);
        await(() -> rv(a).getAdapter() != null);
        assertEquals("11", text(a, R.id.txt_total));
        assertEquals("合伙人", text(a, R.id.txt_level));
        assertEquals(10, rv(a).getAdapter().getItemCount());
        View scroll = ((ViewGroup) a.findViewById(R.id.refreshLayout)).getChildAt(0);
        // The scrollable child is moved to its end first so the pull below asks for the next page.
        scroll.scrollBy(0, 100_000);
        long t = SystemClock.uptimeMillis();
        View rl = a.findViewById(R.id.refreshLayout);
        // Actions 0, 2 and 1 are ACTION_DOWN at y 1000, then ACTION_MOVE and ACTION_UP at y 100,
        // which makes a 900-pixel upward drag.
        for (int i = 0; i < 3; i++) rl.dispatchTouchEvent(MotionEvent.obtain(t, t, new int[]{0, 2, 1}[i], 10, i == 0 ? 1000 : 100, 0));
        await(() -> rv(a).getAdapter().getItemCount() == 11);
    }

    /** A member on another level opens TeamDetailActivity with their land-order amounts; one on the user's level opens nothing. */
    @Test
    public void memberOpensDetailUnlessSameLevel() {
        // Uses the same pattern as the stored pay_time values, so this order counts as paid now.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Backend.Obj log = server.t("logs").get(0); // any row will do as the template of a paid land order
        add("orders", log, "uid", "2", "kind", "land", "pay_time", now, "pay_amount", 99.0);
        // Both orders together give 149.00 for amount_1, while only the order paid now makes up
        // the 99.00 for amount_2.
        add("orders", log, "uid", "2", "kind", "land", "pay_time", "2024-01-02 10:00:00", "pay_amount", 50.0);
        loggedIn();
        MyTeamActivity a = launch(MyTeamActivity.class);
        await(() -> rv(a).getAdapter() != null);
        click(rv(a).getChildAt(0)); // 李大山, 合伙人 like the user
        assertNull(shadowOf(a).getNextStartedActivity());
        click(rv(a).getChildAt(1));
        Activity d = follow(a);
        assertEquals("2", d.getIntent().getStringExtra("uid"));
        await(() -> !text(d, R.id.txt_amount_1).isEmpty());
        assertEquals("张小花", text(d, R.id.txt_name));
        assertEquals("¥149.00", text(d, R.id.txt_amount_1));
        assertEquals("¥99.00", text(d, R.id.txt_amount_2));
        assertEquals(View.GONE, d.findViewById(R.id.txt_level).getVisibility());
    }

    /** A failed first page ends the spinner; a page whose list is null, or a detail without the member, leaves the screen up. */
    @Test
    public void failedOrIncompleteRepliesEndTheSpinner() {
        MyTeamActivity a = offline(MyTeamActivity.class);
        assertFalse(a.findViewById(R.id.loading_view).isShown());
        // A reply with a null list must still set the total from num.
        a.handleData(257, 0, "{\"num\":0,\"list\":null}", "");
        assertEquals("0", text(a, R.id.txt_total));
        TeamDetailActivity d = launch(TeamDetailActivity.class, new Intent(app, TeamDetailActivity.class).putExtra("uid", "2"));
        idle();
        // A detail reply with only the two amounts and no member fields must still clear the
        // loading view.
        d.handleData(257, 0, "{\"lj_ymd_amount\":\"0.00\",\"xz_ymd_amount\":\"0.00\"}", "");
        assertFalse(d.findViewById(R.id.loading_view).isShown());
    }
}
