/*
 * Drives OrderDetailActivity against orders seeded in the backend. It checks what each order
 * status shows, which bottom buttons appear, and the result the screen hands back. Each test seeds
 * orders with order(), opens the screen through open(), taps buttons, and then checks both the
 * views and the live backend record. Actions that raise a confirm dialog only send their request
 * once press answers the dialog, so a test waits for the status label only after pressing. back()
 * reduces the result to one string, so a single assertion covers the code, the list position and
 * operate_id.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.press;
import static com.solnefen.daishu.Steps.result;
import static com.solnefen.daishu.Steps.text;
import static com.solnefen.daishu.fragment.OrderFragmentTest.find;
import static com.solnefen.daishu.fragment.OrderFragmentTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import backend.Backend;
import com.alipay.sdk.app.PayTask;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OrderDetailActivityTest extends Harness {

    /** Opens the detail as the order list (pos 3) or, with refund, as the after-sales list does. */
    private OrderDetailActivity open(String oid, boolean refund) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // pos 3 is handed back as the middle number of back()'s string, which is why every
        // expected result reads "2001 3 …".
        OrderDetailActivity d = launch(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
                .putExtra("oid", oid).putExtra("pos", 3).putExtra("isRefund", refund));
        // The order number stays empty until the detail reply is rendered, so waiting for it keeps
        // later assertions from reading the layout's initial text.
        await(() -> !text(d, R.id.txt_order_no).isEmpty());
        return d;
    }

    /** The result the screen hands back: code, pos, operate_id. */
    private static String back(OrderDetailActivity d) {
        // Tapping the back arrow is what makes the screen set its result, so the result intent is
        // read only after this click.
        click(d.findViewById(R.id.iv_left));
        Intent r = shadowOf(d).getResultIntent();
        // The code is printed in hex, followed by the pos and operate_id extras, which default to
        // -1 and 0. For example, code 0x2001 with pos 3 and operate_id 3 gives "2001 3 3". With no
        // result intent only the hex code is returned.
        return Integer.toHexString(shadowOf(d).getResultCode()) + (r == null ? "" : " " + r.getIntExtra("pos", -1) + " " + r.getIntExtra("operate_id", 0));
    }

    @Test
    public void aShippedOrderShowsItsDetailCopiesItsNumberShowsLogisticsAndIsReceived() {
        loggedIn();
        // The returned Obj is the record the backend answers with, so the puts below shape the
        // reply and the later o.get reads what the server changed.
        Backend.Obj o = order("1", "待收货", 1, 0);
        // pay_type 2 is what makes the pay-type row read 微信.
        o.put("pay_type", 2);
        o.put("logistics_com_name", "顺丰速运");
        o.put("logistics_no", "SF100");
        o.put("logistics_url", "http://wl.example/DS1");
        OrderDetailActivity d = open("1", false);
        assertEquals("您的订单待收货", text(d, R.id.txt_status_label));
        assertEquals("快递公司：顺丰速运", text(d, R.id.txt_delivery_name));
        assertEquals("快递单号：SF100", text(d, R.id.txt_delivery_no));
        assertEquals("王五      13900000000", text(d, R.id.txt_name));
        assertEquals("广东省广州市天河区1号", text(d, R.id.txt_address));
        assertEquals("微信", text(d, R.id.txt_pay_type));
        assertEquals("无", text(d, R.id.txt_remark));
        assertEquals("35.9", text(d, R.id.txt_total_price));
        assertEquals("×1", text(d, R.id.txt_num));
        assertEquals("自营", text(d, R.id.txt_provide));
        // The clipboard receives "DS1", not the oid "1" passed to open(), so the copy takes the
        // number shown on screen.
        click(d.findViewById(R.id.txt_copy));
        assertEquals("复制成功", toast());
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DS1", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("查看物流", text(d, R.id.txt_2));
        click(d.findViewById(R.id.txt_2));
        // The logistics button starts an activity whose "content" extra is exactly the seeded
        // logistics_url.
        assertEquals("http://wl.example/DS1", shadowOf(d).getNextStartedActivity().getStringExtra("content"));
        assertEquals("确认收货", text(d, R.id.txt_1));
        click(d.findViewById(R.id.txt_1));
        // The receipt request goes out only after the dialog is confirmed. The label change
        // awaited next is the sign that its reply was handled.
        press("确定");
        await(() -> "您的订单已完成".equals(text(d, R.id.txt_status_label)));
        assertEquals("确认收货成功", toast());
        assertEquals("已完成", o.get("status"));
        // Once the order is complete, the whole button bar is hidden and not just the receipt
        // button.
        assertEquals(View.GONE, d.findViewById(R.id.ll_btn).getVisibility());
        // Confirming receipt reports operate_id 3.
        assertEquals("2001 3 3", back(d));
    }

    @Test
    public void payingAnswersUnpaidAndOnlyAPaidOrderIsReportedBack() {
        loggedIn();
        Backend.Obj o = order("1", "待付款", 1, 0);
        OrderDetailActivity d = open("1", false);
        assertEquals("立即支付", text(d, R.id.txt_1));
        assertEquals("取消订单", text(d, R.id.txt_2));
        assertEquals(View.GONE, d.findViewById(R.id.txt_3).getVisibility());
        // An unpaid order hides both the refund button and the pay-type row.
        assertEquals(View.GONE, d.findViewById(R.id.ll_pay_type).getVisibility());
        click(d.findViewById(R.id.txt_1));
        press("确定支付");
        // Without a PayTask answer set, payment ends in 支付失败 and leaves the backend record
        // untouched, with status and pay_type as seeded.
        await(() -> "支付失败".equals(toast()));
        assertEquals("待付款", o.get("status"));
        assertEquals(1, o.get("pay_type"));
        // With this answer set, the next payment attempt ends in 支付成功.
        PayTask.setAnswerForTest("9000");
        click(d.findViewById(R.id.txt_1));
        press("确定支付");
        await(() -> "支付成功".equals(toast()));
        // Only the successful payment puts operate_id 1 into the result.
        assertEquals("2001 3 1", back(d));
    }

    @Test
    public void aRefundIsAppliedForOnlyWhenNoneRunsAndTurnsTheScreenToRefundMode() {
        loggedIn();
        order("1", "待发货", 1, 0);
        // Order 2 already has refund_status 2, so both refund and receipt are refused with a toast
        // and no screen is started.
        order("2", "待收货", 1, 0).put("refund_status", 2);
        OrderDetailActivity d = open("2", false);
        assertEquals("申请退款", text(d, R.id.txt_3));
        click(d.findViewById(R.id.txt_3));
        assertEquals("该订单正在申请退款", toast());
        click(d.findViewById(R.id.txt_1));
        assertEquals("该订单正在申请退款", toast());
        assertNull(shadowOf(d).getNextStartedActivity());
        // Opening order 1 drains the starts recorded so far. An order awaiting shipment hides
        // txt_1 and shows a waiting reason instead.
        OrderDetailActivity d1 = open("1", false);
        assertEquals("订单待发货，请耐心等待", text(d1, R.id.txt_reason));
        assertEquals(View.GONE, d1.findViewById(R.id.txt_1).getVisibility());
        click(d1.findViewById(R.id.txt_3));
        Activity refund = follow(d1);
        // The refund screen receives the same list position the detail was opened with.
        assertEquals(3, refund.getIntent().getIntExtra("pos", -1));
        type(refund.findViewById(R.id.et_reason), "不想要了");
        click(refund.findViewById(R.id.txt_confirm));
        await(refund::isFinishing);
        // Once the refund screen finishes, its result is delivered to d1. d1 then reloads in
        // refund mode, with a new title and status and no buttons.
        result(refund, d1);
        await(() -> "您的订单退款申请中".equals(text(d1, R.id.txt_status_label)));
        assertEquals("退款详情", text(d1, R.id.txt_title));
        assertEquals(View.GONE, d1.findViewById(R.id.ll_btn).getVisibility());
        // A refund application reports operate_id 4.
        assertEquals("2001 3 4", back(d1));
    }

    @Test
    public void refundModeShowsTheReturnAddressOrTheRejectReason() {
        loggedIn();
        order("1", "待收货", 1, 0).put("refund_status", 2);
        Backend.Obj o = order("2", "待发货", 1, 0);
        // refund_status 4 together with reject_reason is the refused-refund case checked after the
        // running one.
        o.put("refund_status", 4);
        o.put("reject_reason", "商品已发出");
        // isRefund true shows the return contact and address in place of order actions while the
        // refund is running.
        OrderDetailActivity d = open("1", true);
        assertEquals("您的订单正在退款中", text(d, R.id.txt_status_label));
        assertEquals("售后中心     4000000000", text(d, R.id.txt_refund_name));
        assertEquals("广东省广州市天河区石牌街道售后仓1号", text(d, R.id.txt_refund_address));
        assertEquals(View.GONE, d.findViewById(R.id.ll_btn).getVisibility());
        d = open("2", true);
        assertEquals("您的订单退款失败", text(d, R.id.txt_status_label));
        // In a refused refund, txt_1 becomes a button that opens a dialog showing the server's
        // reject_reason.
        assertEquals("退款原因", text(d, R.id.txt_1));
        click(d.findViewById(R.id.txt_1));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "商品已发出"));
    }
}
