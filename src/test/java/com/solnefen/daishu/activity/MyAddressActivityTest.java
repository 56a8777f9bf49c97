/*
 * Tests the address book screen against the fake server's addresses table. It covers adding
 * through AddAddressActivity from the empty state, deleting with confirmation, returning a tapped
 * address in choose mode, and paging ten at a time. saved writes an address straight through the
 * API so a test can start with rows. Steps.result hands a finished form's result back to the list,
 * after which the new row is expected.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.api;
import static com.solnefen.daishu.Steps.press;
import static com.solnefen.daishu.Steps.result;
import static com.solnefen.daishu.Steps.row;
import static com.solnefen.daishu.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.Steps;
import com.solnefen.daishu.bean.MyAddressBean;
import org.junit.Test;

public class MyAddressActivityTest extends Harness {

    /**
     * Posts one address through address_addupdate_set with fixed fields and is_default "0". Only
     * the receiver varies, which is how tests tell rows apart.
     */
    static void saved(String receiver) {
        api("address_addupdate_set", "receiver", receiver, "receiver_phone", "13900000000", "area_name", "北京市北京市朝阳区",
                "address_detail", "工体北路1号", "district_id", "110105", "street_id", "110105", "is_default", "0");
    }

    @Test
    public void addFromTheEmptyListThroughTheForm() {
        loggedIn();
        MyAddressActivity a = launch(MyAddressActivity.class);
        await(() -> a.findViewById(R.id.txt_add_address).isShown());
        // The right-hand title action stays hidden while the list is empty and must become visible
        // once an address exists.
        assertEquals(View.GONE, a.findViewById(R.id.txt_right).getVisibility());
        click(a.findViewById(R.id.txt_add_address));
        AddAddressActivity form = (AddAddressActivity) follow(a);
        AddAddressActivityTest.fill(form, "王五", "13911112222", "天河路2号", "广东省", "广州市", "天河区", "石牌街道");
        click(form.findViewById(R.id.txt_confirm));
        await(form::isFinishing);
        // The form finishes in a network callback, so the test waits for that and then delivers
        // the form's result to the list by hand.
        result(form, a);
        RecyclerView rv = rows(a, 1);
        assertEquals("广东省广州市天河区石牌街道天河路2号", ((TextView) row(rv, 0).findViewById(R.id.txt_address)).getText().toString());
        assertTrue(row(rv, 0).findViewById(R.id.txt_is_default).isShown()); // the only address is the default
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_right).getVisibility());
    }

    /** A first page that fails (no network) or has a null list gives the empty-address view, not the spinner. */
    @Test
    public void failedOrNullFirstPageShowsTheEmptyAddressView() {
        MyAddressActivity a = offline(MyAddressActivity.class);
        assertTrue(a.findViewById(R.id.txt_add_address).isShown());
        MyAddressActivity b = launch(MyAddressActivity.class);
        // Calls the handler directly with a body whose list is null, the second path into the
        // empty-address view.
        b.handleData(257, -1, "{\"list\":null}", "");
        assertTrue(b.findViewById(R.id.txt_add_address).isShown());
    }

    @Test
    public void deleteAsksFirst() {
        loggedIn();
        saved("张三");
        saved("李四");
        MyAddressActivity a = launch(MyAddressActivity.class);
        RecyclerView rv = rows(a, 2);
        click(row(rv, 0).findViewById(R.id.txt_delete));
        press("取消");
        // Cancelling must not reach the server: both rows are still stored.
        assertEquals(2, server.t("addresses").size());
        click(row(rv, 0).findViewById(R.id.txt_delete));
        press("删除");
        rows(a, 1);
        // Row 0 held the receiver saved first, so deleting it leaves the second receiver as the
        // only stored row.
        assertEquals("李四", server.t("addresses").get(0).get("receiver"));
        click(row(rv, 0).findViewById(R.id.txt_delete));
        press("删除");
        // Deleting the last row brings the empty-address view back.
        await(() -> a.findViewById(R.id.txt_add_address).isShown());
        assertTrue(server.t("addresses").isEmpty());
    }

    @Test
    public void chooseModeReturnsTheTappedAddressOtherwiseTapsDoNothing() {
        loggedIn();
        saved("张三");
        MyAddressActivity plain = launch(MyAddressActivity.class);
        click(row(rows(plain, 1), 0));
        assertFalse(plain.isFinishing());
        // With isChoose true, a row tap finishes the screen with result code 8192 and the tapped
        // address as a serialized MyAddressBean under "addressBean". Without the flag, the same
        // tap leaves the screen open.
        MyAddressActivity a = launch(MyAddressActivity.class, new Intent(app, MyAddressActivity.class).putExtra("isChoose", true));
        click(row(rows(a, 1), 0));
        assertTrue(a.isFinishing());
        assertEquals(8192, shadowOf(a).getResultCode());
        assertEquals("张三", ((MyAddressBean) shadowOf(a).getResultIntent().getSerializableExtra("addressBean")).getReceiver());
    }

    @Test
    public void pagedByTenLoadingMoreAppends() {
        loggedIn();
        // Eleven addresses make one full page of ten plus a second page of one.
        for (int i = 0; i < 11; i++) saved("收货人" + i);
        MyAddressActivity a = launch(MyAddressActivity.class);
        // rows(a, 10) waits for the first page. The pull then requests page two, and the count
        // must grow to 11, so the new page is appended rather than replacing the first.
        Steps.pullUp(rows(a, 10));
        rows(a, 11);
    }
}
