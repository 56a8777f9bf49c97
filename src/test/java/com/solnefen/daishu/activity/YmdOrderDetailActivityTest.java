/*
 * Drives the land-order detail screen against the fake backend. Each test seeds an order with
 * `order(...)` from OrderFragmentTest and opens the screen with the extras the order list passes.
 * It then waits until the order number is filled, since every check reads views bound from that
 * reply. The buttons and their confirm dialogs are pressed by their text. Results are read in
 * three places: the screen's views, the backend object that holds the order, and the result code
 * through Robolectric's activity shadow.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.press;
import static com.solnefen.daishu.Steps.row;
import static com.solnefen.daishu.Steps.text;
import static com.solnefen.daishu.fragment.OrderFragmentTest.order;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.alipay.sdk.app.PayTask;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import org.junit.Test;

public class YmdOrderDetailActivityTest extends Harness {

    /** Opened as the order list opens a land order (order_type 10, ymd_type 1). */
    private YmdOrderDetailActivity open(String oid) {
        YmdOrderDetailActivity y = launch(YmdOrderDetailActivity.class, new Intent(app, YmdOrderDetailActivity.class)
                .putExtra("oid", oid).putExtra("ymd_type", 1).putExtra("ymd_send_member", 0).putExtra("pos", 0));
        // Waiting on the order number means the detail reply has been bound. Without it, the
        // status, provider and price views could still be empty when read.
        await(() -> !text(y, R.id.txt_order_no).isEmpty());
        return y;
    }

    @Test
    public void anUnpaidLandOrderIsCopiedPaidUnpaidAndCancelled() {
        loggedIn();
        // The seeded order is kept because pay_type and status are read back from this backend
        // object after the buttons are used.
        Backend.Obj o = order("1", "待付款", 10, 1);
        YmdOrderDetailActivity y = open("1");
        assertEquals("您的订单待付款", text(y, R.id.txt_status_label));
        assertEquals("示例商行", text(y, R.id.txt_provide));
        assertEquals("35.9", text(y, R.id.txt_total_price));
        assertEquals(View.GONE, y.findViewById(R.id.ll_pay_type).getVisibility());
        TextView spec = row((RecyclerView) y.findViewById(R.id.rv), 0).findViewById(R.id.txt_spec);
        assertEquals("5斤装", spec.getText().toString());
        assertEquals(View.VISIBLE, spec.getVisibility());
        click(y.findViewById(R.id.txt_copy));
        assertEquals("复制成功", toast());
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DS1", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The payment here ends in the failure toast, yet the order's pay_type is already 1. So
        // the chosen pay type reaches the backend whether or not payment succeeds.
        click(y.findViewById(R.id.txt_1));
        press("确定支付");
        await(() -> "支付失败".equals(toast()));
        assertEquals(1, o.get("pay_type"));
        click(y.findViewById(R.id.txt_2));
        press("确定");
        await(() -> "您的订单已取消".equals(text(y, R.id.txt_status_label)));
        assertEquals("已取消", o.get("status"));
        // Once the order is cancelled, the button row is hidden while the pay type label still
        // names the chosen method.
        assertEquals(View.GONE, y.findViewById(R.id.ll_btn).getVisibility());
        assertEquals("支付宝", text(y, R.id.txt_pay_type));
        // After the failed payment and the cancel, the back arrow leaves with result code 0x2002,
        // the same code a paid order reports.
        click(y.findViewById(R.id.iv_left));
        assertEquals(0x2002, shadowOf(y).getResultCode());
    }

    @Test
    public void leavingReports0x2002OnlyAfterAPayment() {
        loggedIn();
        order("1", "待付款", 10, 1);
        YmdOrderDetailActivity y = open("1");
        y.onBackPressed();
        // Leaving without any payment keeps the default result code 0.
        assertEquals(0, shadowOf(y).getResultCode());
        // A second screen is opened on the same order. The answer set on PayTask before the pay
        // click makes this payment end in the success toast.
        YmdOrderDetailActivity paid = open("1");
        PayTask.setAnswerForTest("9000");
        click(paid.findViewById(R.id.txt_1));
        press("确定支付");
        await(() -> "支付成功".equals(toast()));
        paid.onBackPressed();
        assertEquals(0x2002, shadowOf(paid).getResultCode());
    }
}
