/*
 * Checks RefundActivity's after-sales list. Only orders with a refund_status appear, from the
 * highest oid down, each showing its refund state and no buttons or tags. A row opens
 * OrderDetailActivity in refund mode. A failed first load must fall back to the empty view.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.emptyShown;
import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.row;
import static com.solnefen.daishu.fragment.OrderFragmentTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import org.junit.Test;

public class RefundActivityTest extends Harness {

    @Test
    public void listsOrdersWithARefundByStateAndARowOpensItsRefundDetail() {
        loggedIn();
        order("1", "待发货", 1, 0);
        String[] states = {"申请中", "退款中", "退款完成", "退款失败"};
        // Orders 2 to 5 get refund_status 1 to 4, while order 1 has none and must not be listed.
        for (int i = 1; i <= 4; i++) order("" + (i + 1), "待收货", 1, 0).put("refund_status", i);
        RefundActivity a = launch(RefundActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        await(() -> rv.getAdapter() != null);
        assertEquals(4, rv.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            View row = row(rv, i);
            // Row i shows states[3 - i]. For example, row 1 is order 4 with refund_status 3, which
            // reads 退款完成, so status n maps to states[n - 1].
            assertEquals(states[3 - i], ((TextView) row.findViewById(R.id.txt_order_status)).getText().toString());
            assertEquals(View.GONE, row.findViewById(R.id.ll_btn).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.txt_right).getVisibility()); // no 赠送会员 tag here
        }
        while (shadowOf(app).getNextStartedActivity() != null) ;
        click(row(rv, 1));
        Intent next = opened(OrderDetailActivity.class);
        // Row 1 opens order 4 with isRefund set, matching how the detail screen is opened in
        // refund mode.
        assertEquals("4", next.getStringExtra("oid"));
        assertTrue(next.getBooleanExtra("isRefund", false));
    }

    /** A first refund orders request that fails (no network) leaves the spinner for the empty state. */
    @Test
    public void failedFirstRequestShowsTheEmptyState() {
        // With no network the first request fails, and the spinner must give way to the empty
        // view.
        RefundActivity a = offline(RefundActivity.class);
        assertTrue(emptyShown(a));
    }
}
