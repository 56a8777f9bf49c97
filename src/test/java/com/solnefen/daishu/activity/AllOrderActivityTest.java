/*
 * Checks the order hub. Its badges show per-status counts from the server and are hidden at zero,
 * and they are fetched again when the screen resumes. Each entry starts its own screen: the four
 * status lists open OrderActivity with types 1 to 4, and the other entries open the refund, web
 * and TB order screens.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static com.solnefen.daishu.fragment.OrderFragmentTest.order;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AllOrderActivityTest extends Harness {

    @Test
    public void badgesCountOrdersPerStatusAndEachEntryOpensItsList() throws Exception {
        loggedIn();
        order("1", "待付款", 1, 0);
        order("2", "待付款", 1, 0);
        order("3", "待发货", 1, 0).put("refund_status", 1);
        order("4", "已完成", 1, 0);
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<AllOrderActivity> c = Robolectric.buildActivity(AllOrderActivity.class).setup();
        AllOrderActivity a = c.get();
        await(() -> a.findViewById(R.id.txt_1).getVisibility() == View.VISIBLE);
        assertEquals("2 1 1 1", text(a, R.id.txt_1) + " " + text(a, R.id.txt_2) + " " + text(a, R.id.txt_4) + " " + text(a, R.id.txt_5));
        // No order falls under txt_3, so its badge stays GONE.
        assertEquals(View.GONE, a.findViewById(R.id.txt_3).getVisibility());
        settle(); // the counts asked at the start are all in before the new order
        order("5", "待收货", 1, 0);
        // Pause and resume make the screen ask for the counts again, so the new order now shows in
        // txt_3.
        c.pause().resume();
        await(() -> a.findViewById(R.id.txt_3).getVisibility() == View.VISIBLE);
        assertEquals("1", text(a, R.id.txt_3));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The status entries are tapped in order and must pass types 1 to 4.
        int[] lists = {R.id.ll_dfk_order, R.id.ll_dfh_order, R.id.ll_dsh_order, R.id.ll_ywc_order};
        for (int i = 0; i < 4; i++) {
            click(a.findViewById(lists[i]));
            Intent next = opened(OrderActivity.class);
            assertEquals(i + 1, next.getIntExtra("type", 0));
        }
        int[] ids = {R.id.ll_refund_order, R.id.ll_hy_order, R.id.ll_zy_order, R.id.ll_tb_order};
        String[] opened = {"RefundActivity null", "WebviewActivity http://points.example/orders", "WebviewActivity http://yqt.example/orders", "TBOrderActivity null"};
        for (int i = 0; i < 4; i++) {
            click(a.findViewById(ids[i]));
            Intent next = shadowOf(a).getNextStartedActivity();
            // The check strips ".activity." from the short class name and appends the content
            // extra, which reads null when the entry passes none.
            assertEquals(opened[i], next.getComponent().getShortClassName().replace(".activity.", "") + " " + next.getStringExtra("content"));
        }
    }
}
