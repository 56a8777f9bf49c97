/*
 * Drives the reward list for one type against the fake server's logs table. It covers paging ten
 * rows at a time, keyword search, a date filter whose start date comes back from PickTimeActivity,
 * and the empty state after a failed or listless first page. list() opens the screen for a type
 * and waits until rows() reports at least one item. rewards() adds copies of the first seed log so
 * counts can be predicted, and pullUp fakes the drag that loads the next page.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.emptyShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.util.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import org.junit.Test;

public class MyBalanceListActivityTest extends Harness {

    private MyBalanceListActivity list(int type) {
        loggedIn();
        Intent i = new Intent(app, MyBalanceListActivity.class).putExtra("type", type);
        MyBalanceListActivity a = launch(MyBalanceListActivity.class, i);
        await(() -> rows(a) > 0);
        return a;
    }

    private static int rows(MyBalanceListActivity a) {
        RecyclerView.Adapter<?> ad = ((RecyclerView) a.findViewById(R.id.rv)).getAdapter();
        // -1 keeps "no adapter yet" apart from an adapter with zero rows.
        return ad == null ? -1 : ad.getItemCount();
    }

    /** Adds shopping rewards (type 3) of the seed user, created at the given time. */
    private void rewards(int n, String time) {
        for (int i = 0; i < n; i++) {
            // Copies the first seed log so the new row keeps its other fields; only the time and
            // title are changed below.
            Backend.Obj o = (Backend.Obj) server.t("logs").get(0).clone();
            o.put("create_time", time);
            o.put("order_title", "苹果" + i);
            server.t("logs").add(o);
        }
    }

    /** Pulls the refresh layout's content up past the footer: load more. */
    private static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {1000, 900, 100};
        for (int i = 0; i < 4; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? 0 : i == 3 ? 1 : 2, 10, ys[Math.min(i, 2)], 0));
    }

    /** Ten rewards of the type a page, load more appends the rest; a keyword search narrows the list. */
    @Test
    public void pagesOneTypeAndSearches() {
        rewards(12, "2024-04-01 10:00:00");
        MyBalanceListActivity a = list(3);
        // Twelve added rows plus the seed user's one existing type-3 row make 13, so the first
        // page holds 10 and the second must add 3.
        assertEquals(10, rows(a));
        // Scrolling far past the end puts the list at its bottom, so the pull that follows reaches
        // the footer.
        a.findViewById(R.id.rv).scrollBy(0, 10_000);
        pullUp(a.findViewById(R.id.refreshLayout));
        await(() -> rows(a) == 13);
        EditText search = a.findViewById(R.id.et_search);
        // Only one of the 13 type-3 rows matches the keyword, so the search narrows the list to 1.
        type(search, "赣南");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(a) == 1);
    }

    /** The filter's start date comes from PickTimeActivity (result 8192); confirming reloads from that date, reset clears it. */
    @Test
    public void filtersByDateRangeFromPicker() {
        String today = StringUtils.getTime(new Date());
        rewards(2, today + " 08:00:00");
        MyBalanceListActivity a = list(3);
        // Two rows dated today plus the one seed row, which is older and drops out once the filter
        // starts from today.
        assertEquals(3, rows(a));
        click(a.findViewById(R.id.iv_right));
        // The filter opens as a PopupWindow. The latest popup recorded by Robolectric gives access
        // to its content view for the rest of the test.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.txt_1));
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The start-date field asks PickTimeActivity for type 1.
        assertEquals(1, pick.getIntExtra("type", 0));
        PickTimeActivity p = launch(PickTimeActivity.class, pick);
        ArrayList<View> ok = new ArrayList<>();
        // The picker's confirm button is located by its text within the window's decor view.
        p.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(ok.get(0));
        assertEquals(8192, shadowOf(p).getResultCode());
        // The two activities were launched separately, so the picker's result is handed to the
        // list by hand, using the same request intent.
        shadowOf(a).receiveResult(pick, 8192, shadowOf(p).getResultIntent());
        assertEquals(today, ((TextView) pop.getContentView().findViewById(R.id.txt_1)).getText().toString());
        click(pop.getContentView().findViewById(R.id.txt_confirm));
        await(() -> rows(a) == 2);
        click(a.findViewById(R.id.iv_right));
        // Reset clears the chosen date, so confirming again reloads all three rows.
        click(pop.getContentView().findViewById(R.id.txt_reset));
        click(pop.getContentView().findViewById(R.id.txt_confirm));
        await(() -> rows(a) == 3);
    }

    /** A failed first page ends the spinner; a page whose list is null shows the empty state. */
    @Test
    public void failedOrNullFirstPageEndsTheSpinner() {
        MyBalanceListActivity a = offline(MyBalanceListActivity.class);
        assertTrue(emptyShown(a));
        // Called directly with a null list to cover the other path into the empty state.
        a.handleData(257, 0, "{\"list\":null}", "");
        assertTrue(emptyShown(a));
    }
}
