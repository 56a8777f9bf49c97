/*
 * Exercises the status lists of OrderActivity against the in-memory backend. Each test seeds
 * orders straight into the server's table with order() and opens one tab with open(). It then
 * drives row buttons, the payment dialog, detail screens and refunds, checking both the rows shown
 * and the records stored. open() sets the fields a and rv, which rows(), row(), text() and
 * started() read, so it must run first and again whenever a fresh tab is needed. The static obj(),
 * order(), find() and pull() are shared with other tests of this package.
 */
package com.solnefen.daishu.fragment;

import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.press;
import static com.solnefen.daishu.Steps.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.alipay.sdk.app.PayTask;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.Steps;
import com.solnefen.daishu.activity.ApplyRefundActivity;
import com.solnefen.daishu.activity.OrderActivity;
import com.solnefen.daishu.activity.OrderDetailActivity;
import com.solnefen.daishu.activity.WebviewActivity;
import com.solnefen.daishu.activity.YmdOrderDetailActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

public class OrderFragmentTest extends Harness {
    /**
     * Screen and list of the tab last opened; every open() replaces both.
     */
    private OrderActivity a;
    private RecyclerView rv;

    /**
     * Pairs alternating keys and values. Keys must be strings, and an odd count throws at kv[i +
     * 1]. A null value is kept as null, unlike Backend's with(), which stores an empty string.
     */
    public static Backend.Obj obj(Object... kv) {
        Backend.Obj o = new Backend.Obj();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** An order of the seed user as order_set stores it (one 赣南脐橙 5斤装 at 35.90), in the given status; order_no is "DS" + oid. */
    public static Backend.Obj order(String oid, String status, int orderType, int ymdType) {
        // Order type 10 gives a land order, as the server's own land orders are; any other type
        // gives a goods order.
        Backend.Obj o = obj("oid", oid, "order_no", "DS" + oid, "uid", "1", "kind", orderType == 10 ? "land" : "goods", "status", status,
                "refund_status", 0, "pay_amount", 35.9, "order_type", orderType, "ymd_type", ymdType, "ymd_send_member", 0, "pay_type", 0,
                "remarks", "", "create_time", "2024-03-10 10:00:00", "list_goods", Arrays.asList(obj("goods_id", "101", "sku_id", "1011",
                        "cover_img", "", "goods_name", "赣南脐橙", "specs_attrs", "5斤装", "price", 39.9, "discount_price", 35.9, "cmm_price", 3.0,
                        "is_discount", 1, "goods_num", 1)), "logistics_url", "", "logistics_com_name", "", "logistics_no", "", "reject_reason", "",
                "receiver", "王五", "receiver_phone", "13900000000", "area_name", "广东省广州市天河区", "address_detail", "1号");
        // The returned record is the one stored in the shared server's table, so later puts on it
        // change what the app is served. The server lists orders newest first, so the last seeded
        // order is row 0.
        Backend.start().t("orders").add(o);
        return o;
    }

    /** The view under root whose text is the given one (a dialog's button). */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    private void open(int tab) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        a = launch(OrderActivity.class, new Intent(app, OrderActivity.class).putExtra("type", tab));
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, which is how
        // this tab's fragment is found.
        View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView();
        rv = page.findViewById(R.id.rv);
        // The list gets its adapter once the first reply is handled; waiting for it keeps rows()
        // from meeting a null adapter.
        await(() -> rv.getAdapter() != null);
        idle();
    }

    private int rows() {
        return rv.getAdapter().getItemCount();
    }

    private View row(int i) {
        return Steps.row(rv, i);
    }

    private TextView text(int row, int id) {
        return row(row).findViewById(id);
    }

    /**
     * Takes the next started activity off the queue and gives its class name, or null when none
     * was started.
     */
    private String started() {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Drags the list by dy (up: load more at its end, down: refresh at its top) and lets it go. */
    public static void pull(RecyclerView rv, int dy) {
        View layout = (View) rv.getParent();
        idle();
        int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Sends a down at y 250, two moves to 250 + dy and an up there, all to the list's parent
        // at time 0. With dy -200 the drag ends at y 50, an upward pull.
        for (int i = 0; i < acts.length; i++) layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, acts[i], 100, i == 0 ? 250 : 250 + dy, 0));
        idle();
    }

    private Backend.Obj stored(String oid) {
        // Gives null when no stored order has this oid, so a test that reads a field of it then
        // throws.
        for (Backend.Obj o : server.t("orders")) if (oid.equals(o.get("oid"))) return o;
        return null;
    }

    @Test
    public void payingAnUnpaidOrderGoesThroughAlipayWhichAnswersUnpaid() {
        loggedIn();
        // The unshipped order must not be listed on tab 1, so the count of 1 also checks the
        // status filter.
        order("1", "待付款", 1, 0);
        order("2", "待发货", 1, 0);
        open(1);
        assertEquals(1, rows());
        assertEquals("待付款", text(0, R.id.txt_order_status).getText().toString());
        assertEquals("自营", text(0, R.id.txt_order_no).getText().toString());
        assertEquals("35.9", text(0, R.id.txt_total_amount).getText().toString());
        assertEquals("取消订单", text(0, R.id.txt_2).getText().toString());
        click(text(0, R.id.txt_1));
        assertEquals("35.9", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_pay_amount)).getText().toString());
        press("确定支付");
        await(() -> "支付失败".equals(toast()));
        // Confirming without a choice pays by Alipay, stored as pay type 1 before payment.
        // Alipay's unpaid answer leaves both the status and the row as they were.
        assertEquals(1, stored("1").get("pay_type"));
        assertEquals("待付款", stored("1").get("status"));
        assertEquals(1, rows());
    }

    @Test
    public void wechatAnswersCancelledAndAnAlipayPaymentDropsTheRowFromTheUnpaidTab() {
        loggedIn();
        order("1", "待付款", 1, 0);
        open(1);
        click(text(0, R.id.txt_1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_wxpay));
        press("确定支付");
        await(() -> WXAPIFactory.lastReqForTest != null);
        // The server builds the prepay id as wx plus the order number, DS1 for this order.
        assertEquals("wxDS1", ((PayReq) WXAPIFactory.lastReqForTest).prepayId);
        follow(a);
        assertEquals("支付取消", toast());
        assertEquals(1, rows());
        // 9000 is the result status Alipay's SDK reports for a successful payment, so this attempt
        // pays and the row leaves the unpaid tab.
        PayTask.setAnswerForTest("9000");
        click(text(0, R.id.txt_1));
        press("确定支付");
        await(() -> "支付成功".equals(toast()));
        assertEquals(0, rows());
    }

    @Test
    public void cancellingKeepsTheRowOnTheAllTabAndDropsItFromItsOwnTab() {
        loggedIn();
        order("1", "待付款", 1, 0);
        open(0);
        click(text(0, R.id.txt_2));
        press("确定");
        await(() -> "取消成功".equals(toast()));
        assertEquals("已取消", stored("1").get("status"));
        // On the all tab the cancelled row stays, showing its new status with its button bar
        // hidden.
        assertEquals("已取消", text(0, R.id.txt_order_status).getText().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.ll_btn).getVisibility());
        // A fresh unpaid order is seeded because the first one is cancelled; reopening tab 1
        // replaces a and rv.
        order("2", "待付款", 1, 0);
        open(1);
        click(text(0, R.id.txt_2));
        press("确定");
        await(() -> rows() == 0);
        assertEquals("已取消", stored("2").get("status"));
    }

    @Test
    public void receiptIsRefusedWhileARefundRunsAndLogisticsNeedsAUrl() {
        loggedIn();
        // Order 2, seeded last, is row 0. Order 1 is row 1 and is marked as refunding after it is
        // stored.
        order("1", "待收货", 1, 0).put("refund_status", 1);
        order("2", "待收货", 1, 0).put("logistics_url", "http://wl.example/DS2");
        open(3);
        click(text(1, R.id.txt_1));
        assertEquals("该订单正在申请退款", toast());
        click(text(1, R.id.txt_3));
        assertEquals("暂无物流详情", toast());
        // Both taps on row 1 are refused by toast; the logistics one is refused because the
        // order's URL is empty.
        assertNull(started());
        assertEquals("查看物流", text(0, R.id.txt_3).getText().toString());
        click(text(0, R.id.txt_3));
        Intent web = opened(WebviewActivity.class);
        assertEquals("http://wl.example/DS2", web.getStringExtra("content"));
        assertEquals(2, web.getIntExtra("type", 0));
        click(text(0, R.id.txt_1));
        press("确定");
        await(() -> "确认收货成功".equals(toast()));
        assertEquals("已完成", stored("2").get("status"));
        // The confirmed order leaves the unreceived tab, so one row remains.
        assertEquals(1, rows());
    }

    @Test
    public void aRefundRequestMarksTheRowSoASecondOneIsRefused() {
        loggedIn();
        order("1", "待发货", 1, 0);
        open(2);
        assertEquals("申请退款", text(0, R.id.txt_2).getText().toString());
        click(text(0, R.id.txt_2));
        Activity refund = follow(a);
        assertEquals(ApplyRefundActivity.class, refund.getClass());
        type(refund.findViewById(R.id.et_reason), "不想要了");
        click(refund.findViewById(R.id.txt_confirm));
        await(refund::isFinishing);
        assertEquals(1, stored("1").get("refund_status"));
        // Handing the refund screen's result back to the list marks its row, so the second tap is
        // refused by toast and starts nothing.
        result(refund, a);
        click(text(0, R.id.txt_2));
        assertEquals("该订单正在申请退款", toast());
        assertNull(started());
    }

    /** A row opens OrderDetailActivity (its 0x2001 updates the row) or, for ymd orders, YmdOrderDetailActivity (its 0x2002 reloads). */
    @Test
    public void rowsOpenTheirDetailWhoseOutcomeUpdatesTheList() {
        loggedIn();
        order("1", "待付款", 1, 0);
        order("2", "待付款", 10, 1);
        // Order 2, the land order of ymd type 1, is row 0.
        open(0);
        click(row(1));
        Activity detail = follow(a);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        assertEquals("1", detail.getIntent().getStringExtra("oid"));
        // The detail loads its order by request, so the test waits for the button before tapping
        // it.
        await(() -> "取消订单".equals(((TextView) detail.findViewById(R.id.txt_2)).getText().toString()));
        click(detail.findViewById(R.id.txt_2));
        press("确定");
        await(() -> "取消订单成功".equals(toast()));
        click(detail.findViewById(R.id.iv_left));
        result(detail, a);
        assertEquals("已取消", text(1, R.id.txt_order_status).getText().toString());
        click(row(0));
        Activity ymd = follow(a);
        assertEquals(YmdOrderDetailActivity.class, ymd.getClass());
        await(() -> ymd.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE);
        ShadowToast.reset(); // the first cancel's toast must not stand for this one
        click(ymd.findViewById(R.id.txt_2));
        press("确定");
        await(() -> "取消订单成功".equals(toast()));
        click(ymd.findViewById(R.id.iv_left));
        result(ymd, a);
        // The ymd detail's result makes the list reload, so row 0's new status arrives later and
        // is waited for.
        await(() -> "已取消".equals(text(0, R.id.txt_order_status).getText().toString()));
    }

    @Test
    public void aTabRecreatedAfterRotationStillListsItsOwnStatus() {
        loggedIn();
        order("1", "待付款", 1, 0);
        order("2", "已完成", 1, 0);
        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class, new Intent(app, OrderActivity.class).putExtra("type", 1)).setup();
        try {
            // recreate() rebuilds the activity and its fragments as a configuration change would;
            // the rebuilt tab 1 must still list only the unpaid order.
            c.recreate();
            View page = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView();
            rv = page.findViewById(R.id.rv);
            await(() -> rv.getAdapter() != null);
            assertEquals(1, rows());
        } finally {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void aFirstListRequestWithoutNetworkLeavesNoSpinnerAndAReplyWithoutListShowsNone() {
        loggedIn();
        offline();
        a = launch(OrderActivity.class);
        idle();
        OrderFragment f = (OrderFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        assertEquals(View.GONE, f.getView().findViewById(R.id.loading_view).getVisibility());
        assertEquals("暂无网络", ShadowToast.getTextOfLatestToast());
        // A reply whose list is null must leave the list empty without breaking its adapter.
        f.handleData(257, -1, "{\"list\":null}", "");
        assertEquals(0, ((RecyclerView) f.getView().findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() {
        loggedIn();
        // The server pages by ten, newest first. Page one holds orders 12 down to 3, and the
        // upward pull at the last row brings orders 2 and 1.
        for (int i = 1; i <= 12; i++) order("" + i, "待付款", 1, 0);
        open(1);
        assertEquals(10, rows());
        rv.scrollToPosition(9);
        pull(rv, -200);
        await(() -> rows() == 12);
    }
}
