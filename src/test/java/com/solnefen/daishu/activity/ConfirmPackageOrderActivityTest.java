/*
 * Tests the package order confirmation for goods 301 and holds static helpers for reuse.
 * `addAddress` posts an address through OkHttpUtils and waits for the callback, and
 * `chooseAddress` taps a view, follows the MyAddressActivity it starts for a result, taps the
 * first row and hands the result back. `open` logs in only when needed and drains any queued
 * activity starts, so later `opened` and `follow` calls see only what this screen starts.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.util.LoginUtil;
import com.solnefen.daishu.util.OkHttpUtils;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class ConfirmPackageOrderActivityTest extends Harness {

    /** Saves an address for the logged-in user as AddAddressActivity does. */
    static void addAddress(android.content.Context c) {
        // There is no is_default key, unlike the goods-order helper.
        Map<String, String> p = new HashMap<>();
        p.put("receiver", "王小二");
        p.put("receiver_phone", "13900000000");
        p.put("area_name", "广东省广州市天河区");
        p.put("address_detail", "石牌街道1号");
        boolean[] done = {false};
        // The callback sets the flag on any reply, success or failure, so this waits for
        // completion rather than success; 1 and false are passed as they stand.
        OkHttpUtils.getInstance().post((w, i, r, m) -> done[0] = true, c, 1, "mfxapi/address_addupdate_set", p, false);
        await(() -> done[0]);
    }

    /** Taps `view`, picks the first row of the MyAddressActivity it opens and hands its result back. */
    static void chooseAddress(Activity a, int view) {
        click(a.findViewById(view));
        // Fails with a NullPointerException unless the tapped view started its activity for a
        // result.
        Intent asked = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertTrue(asked.getBooleanExtra("isChoose", false));
        Activity list = follow(a);
        RecyclerView rv = list.findViewById(R.id.rv);
        await(() -> rv.getChildCount() > 0);
        click(rv.getChildAt(0));
        // Robolectric does not deliver the list's result itself, so it is handed back by hand.
        shadowOf(a).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private ConfirmPackageOrderActivity open() {
        // Some tests have already logged in and added an address, and logging in again would be
        // redundant.
        if (!LoginUtil.getLoginState()) loggedIn();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return launch(ConfirmPackageOrderActivity.class, new Intent(app, ConfirmPackageOrderActivity.class).putExtra("goods_id", "301"));
    }

    @Test
    public void submitWithAddressAndRemarkThenUnpaidEndsOnOrderList() {
        loggedIn();
        addAddress(app);
        ConfirmPackageOrderActivity a = open();
        // The goods name is filled only after the init reply arrives, so a non-empty name means
        // the screen has loaded.
        await(() -> text(a, R.id.txt_goods_name).length() > 0);
        assertEquals("VIP会员礼包", text(a, R.id.txt_goods_name));
        assertEquals("王小二", text(a, R.id.txt_name));
        assertEquals("399", text(a, R.id.txt_pay_amount));
        type(a.findViewById(R.id.et_remark), "工作日送货");
        click(a.findViewById(R.id.txt_confirm));
        // The niceDialog helper from LandDetailActivityTest fetches the pay dialog the submit
        // opened.
        Dialog pay = LandDetailActivityTest.niceDialog(a);
        Backend.Obj order = server.t("orders").get(0);
        assertEquals("工作日送货", order.get("remarks"));
        assertEquals("王小二", order.get("receiver"));
        click(pay.findViewById(R.id.txt_confirm));
        await(a::isFinishing);
        assertEquals("支付失败", toast());
        assertEquals("待付款", order.get("status"));
        Intent next = opened(OrderActivity.class);
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void withoutAddressSubmitIsRefusedUntilOneIsChosen() {
        // `open` logs in itself here, and no address exists yet, so the add-address prompt shows.
        ConfirmPackageOrderActivity a = open();
        await(() -> text(a, R.id.txt_goods_name).length() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_add_address).getVisibility());
        click(a.findViewById(R.id.txt_confirm));
        assertEquals("请选择地址", toast());
        assertTrue(server.t("orders").isEmpty());
        // The address is added after the screen has loaded, so only choosing it brings it onto the
        // screen.
        addAddress(app);
        chooseAddress(a, R.id.txt_add_address);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_address).getVisibility());
        // The shown address is the area name followed directly by the detail, with no separator.
        assertEquals("广东省广州市天河区石牌街道1号", text(a, R.id.txt_address));
        click(a.findViewById(R.id.txt_confirm));
        await(() -> server.t("orders").size() == 1);
    }

    /** An order-init reply that cannot be read leaves the submit bar hidden (no order without an address). */
    @Test
    public void unreadableInitShowsNoSubmitBar() {
        loggedIn();
        offline();
        ConfirmPackageOrderActivity a = open();
        // With the network off, the handler is given an empty body directly, with 257 and -1
        // passed as they stand.
        a.handleData(257, -1, "", "");
        assertEquals(View.GONE, a.findViewById(R.id.rl_btn).getVisibility());
    }
}
