/*
 * Shared static steps for the tests. They call the backend through the app's HTTP client, read
 * texts, wait for lists, follow started activities, press dialog buttons, deliver activity results
 * and pull lists up for more. They lean on Harness's await, idle and click to run the main looper,
 * so each step returns after the work it triggered has run.
 */
package com.solnefen.daishu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.solnefen.daishu.util.OkHttpUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the tests share (the Harness's own stay as they are). */
public final class Steps {

    /** Calls a backend action through the app's OkHttpUtils, as the logged-in app does, and waits. */
    public static String api(String action, String... kv) {
        Map<String, String> p = new HashMap<>();
        // kv is read as alternating keys and values, so api("x", "id", "3") posts {id=3}. An odd
        // count throws on its last key.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        // A one-slot array lets the callback store the reply. The result is the callback's first
        // and third arguments joined by a colon.
        String[] got = {null};
        OkHttpUtils.getInstance().post((c, pos, r, m) -> got[0] = c + ":" + r, RuntimeEnvironment.getApplication(), 1, "mfxapi/" + action, p, false);
        Harness.await(() -> got[0] != null);
        return got[0];
    }

    /** The text the view shows. */
    public static String text(TextView v) {
        return v.getText().toString();
    }

    /** The text of the TextView with this id under the view. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in the activity. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether the activity's loading view shows its empty state ("暂无数据"). */
    public static boolean emptyShown(Activity a) {
        // The loading view's second child is taken as the empty state. isShown is true only if it
        // and all its ancestors are visible.
        return ((ViewGroup) a.findViewById(R.id.loading_view)).getChildAt(1).isShown();
    }

    /** The activity's list (R.id.rv) once its adapter holds n items. */
    public static RecyclerView rows(Activity a, int n) {
        RecyclerView rv = a.findViewById(R.id.rv);
        // This waits for exactly n items, so a list that grows past n never satisfies it.
        Harness.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        return rv;
    }

    /** The activity started last, checked to be of class c. */
    public static Intent opened(Class<?> c) {
        // The intent is read from the application's shadow, so it is found whichever activity
        // started it. Reading it also consumes it, so a second call sees the next start.
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(c.getName(), it.getComponent().getClassName());
        return it;
    }

    /** Clicks the button with this text in the dialog shown last. */
    public static void press(String text) {
        ArrayList<View> out = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view containing the text, ignoring case. The equality
        // filter keeps only views whose whole text matches, and each of those is clicked.
        for (View v : out) if (((TextView) v).getText().toString().equals(text)) Harness.click(v);
    }

    /** The view of a row, scrolled to and laid out. */
    public static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        // Idling after the scroll runs the layout that binds the row, without which the holder
        // lookup finds none.
        Harness.idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Gives the parent the result the child finished with, as Android does. */
    public static void result(Activity child, Activity parent) {
        // Robolectric does not hand a finished child's result to its parent on its own. This
        // passes the child's start intent, result code and result data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Harness.idle();
    }

    /** Scrolls the list to its end and drags the finger up over its SmartRefreshLayout far enough to load the next page. */
    public static void pullUp(RecyclerView rv) {
        // Scrolling to the last item first means the refresh layout sees the list at its end, so
        // an upward drag counts as loading more.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        Harness.idle();
        View refresh = (View) rv.getParent();
        long t = SystemClock.uptimeMillis();
        // This is one gesture, all stamped at time t: down at y 400, moves to 300 and then 0, and
        // up at 0. That makes a 400px upward drag at x 10.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}})
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
    }
}
