/*
 * Robolectric tests of WithdrawRecordActivity and the request detail it opens. Requests are put
 * straight into the server's applies table, and the list is then checked: ten rows a page, pull-up
 * for more, and a total withdrawn that counts only some statuses. The tests also check the month
 * filter and a refused request's reason in the detail. A failed first page and a null list both
 * end in the empty state.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.emptyShown;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.junit.Test;

public class WithdrawRecordActivityTest extends Harness {

    /** A withdrawal request of the seed user as finance_apply_set stores it. */
    private void apply(String id, String time, int status) {
        // A row of the logs table is cloned only to get a new Backend.Obj, then cleared and filled
        // with the fields a withdrawal request has.
        Backend.Obj o = (Backend.Obj) server.t("logs").get(0).clone();
        o.clear();
        o.put("finance_apply_id", id);
        o.put("uid", "1");
        o.put("apply_no", "TX" + id);
        o.put("create_time", time);
        o.put("acct_type", 1);
        o.put("card_no", "6222020000123456782");
        o.put("bank_name", "中国工商银行");
        o.put("card_owner", "王小明");
        o.put("apply_status", status);
        o.put("apply_amount", 10.0);
        // Status 3 is the refused case, which carries a reason; the other statuses get an empty
        // one.
        o.put("reject_reason", status == 3 ? "卡号与户名不符" : "");
        server.t("applies").add(o);
    }

    private WithdrawRecordActivity records() {
        loggedIn();
        WithdrawRecordActivity a = launch(WithdrawRecordActivity.class);
        await(() -> rv(a).getAdapter() != null);
        return a;
    }

    private static RecyclerView rv(Activity a) {
        return a.findViewById(R.id.rv);
    }

    /** Opens the detail of a row, as a tap on it does. */
    private static Activity detail(WithdrawRecordActivity a, int row) {
        click(rv(a).getChildAt(row));
        Activity d = follow(a);
        await(() -> !text(d, R.id.txt_amount).isEmpty());
        return d;
    }

    /** Ten records a page with the total withdrawn; load more appends; a row opens its request's detail. */
    @Test
    public void pagesRecordsAndOpensDetail() {
        // Twelve requests of 10.0 with status 1 give the total ¥120. The first page holds 10 and
        // the second the other 2.
        for (int i = 1; i <= 12; i++) apply("" + i, "2024-05-" + (10 + i) + " 10:00:00", 1);
        WithdrawRecordActivity a = records();
        assertEquals("已提现：¥120", text(a, R.id.txt_amount));
        assertEquals(10, rv(a).getAdapter().getItemCount());
        // All three events share one down time, as one gesture does.
        long t = SystemClock.uptimeMillis();
        rv(a).scrollBy(0, 10_000);
        View rl = a.findViewById(R.id.refreshLayout);
        // Down at y 1000, move to y 100, then up: the actions are ACTION_DOWN, ACTION_MOVE and
        // ACTION_UP. This upward drag at the bottom of the list, after the scroll, asks for the
        // next page.
        for (int i = 0; i < 3; i++) rl.dispatchTouchEvent(MotionEvent.obtain(t, t, new int[]{0, 2, 1}[i], 10, i == 0 ? 1000 : 100, 0));
        await(() -> rv(a).getAdapter().getItemCount() == 12);
        // Scrolls back so that child 0 is the first row again before it is tapped.
        rv(a).scrollBy(0, -10_000);
        Activity d = detail(a, 0);
        // The top row is request 12, the last one added, whose time is also the latest.
        assertEquals("12", d.getIntent().getStringExtra("finance_apply_id"));
        // The detail lists apply no, time, bank, card number and owner, one per line.
        assertEquals("提现¥10", text(d, R.id.txt_amount));
        assertEquals("待审核", text(d, R.id.txt_status));
        assertEquals("TX12\n2024-05-22 10:00:00\n中国工商银行\n6222020000123456782\n王小明", text(d, R.id.txt_data));
    }

    /** Picking a year-month lists that month only; a refused request counts nothing and shows its reason. */
    @Test
    public void filtersByMonth() {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // Only request 1 (status 2) counts toward ¥10; request 2, with status 3 and in the current
        // month, counts nothing.
        apply("1", "2024-05-01 10:00:00", 2);
        apply("2", month + "-01 10:00:00", 3);
        WithdrawRecordActivity a = records();
        assertEquals("已提现：¥10", text(a, R.id.txt_amount));
        click(a.findViewById(R.id.txt_date));
        ArrayList<View> ok = new ArrayList<>();
        // The month picker's "确定" is found by its text; confirming keeps its preset month, which
        // the next line shows to be the current one.
        a.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(ok.get(0));
        assertEquals(month, text(a, R.id.txt_date));
        await(() -> rv(a).getAdapter().getItemCount() == 1);
        // After filtering, only the refused request is listed, so the total is ¥0.
        assertEquals("已提现：¥0", text(a, R.id.txt_amount));
        assertEquals("未通过\n拒绝原因：卡号与户名不符", text(detail(a, 0), R.id.txt_status));
    }

    /** A failed first page ends the spinner; a page whose list is null shows the empty state. */
    @Test
    public void failedOrNullFirstPageEndsTheSpinner() {
        WithdrawRecordActivity a = offline(WithdrawRecordActivity.class);
        assertTrue(emptyShown(a));
        // Calls handleData directly with a list of null; the empty state must stay instead of the
        // screen failing on the null.
        a.handleData(257, 0, "{\"total_amount\":0,\"list\":null}", "");
        assertTrue(emptyShown(a));
    }
}
