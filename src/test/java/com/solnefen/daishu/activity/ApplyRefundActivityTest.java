/*
 * Drives the refund-request screen against the in-memory backend. `apply` launches the screen for
 * an order id and list position, types a reason and taps confirm. The tests then read the order's
 * stored refund fields and the activity's result. The second test reuses one order object for
 * three submissions, so its steps must stay in order: an empty reason, then a running refund, then
 * a rejected one.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.fragment.OrderFragmentTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import backend.Backend;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import org.junit.Test;

public class ApplyRefundActivityTest extends Harness {

    /**
     * The position extra is always 2, which is why the accepted request must hand 2 back in its
     * result intent.
     */
    private ApplyRefundActivity apply(String oid, String reason) {
        ApplyRefundActivity a = launch(ApplyRefundActivity.class, new Intent(app, ApplyRefundActivity.class).putExtra("oid", oid).putExtra("pos", 2));
        type(a.findViewById(R.id.et_reason), reason);
        click(a.findViewById(R.id.txt_confirm));
        return a;
    }

    @Test
    public void theRequestIsStoredAndTheRowPosReturnedWith0x2000() {
        loggedIn();
        Backend.Obj o = order("1", "待发货", 1, 0);
        ApplyRefundActivity a = apply("1", "不想要了");
        // Finishing marks the server's acceptance; the toast and the stored fields are only
        // checked after it.
        await(a::isFinishing);
        assertEquals("退款申请已提交", toast());
        assertEquals(1, o.get("refund_status"));
        assertEquals("不想要了", o.get("refund_reason"));
        assertEquals(0x2000, shadowOf(a).getResultCode());
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("pos", -1));
    }

    /** A reason is required; a running refund (1) blocks another, a rejected one (4) may be asked again. */
    @Test
    public void aReasonIsRequiredAndOnlyAnOrderWithoutARunningRefundIsAccepted() {
        loggedIn();
        Backend.Obj o = order("1", "待收货", 1, 0);
        // Set on the backend row before applying, so the server sees a refund already running.
        o.put("refund_status", 1);
        // The empty reason is refused before any request, so the toast is read at once without
        // waiting.
        ApplyRefundActivity a = apply("1", "");
        assertEquals("请输入退款原因", toast());
        a = apply("1", "坏了");
        await(() -> "该订单不可申请退款".equals(toast()));
        assertFalse(a.isFinishing());
        o.put("refund_status", 4);
        a = apply("1", "坏了");
        await(a::isFinishing);
        assertEquals(1, o.get("refund_status"));
    }
}
