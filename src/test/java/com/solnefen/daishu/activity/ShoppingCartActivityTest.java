/*
 * Robolectric tests of the shopping cart screen. Each test first fills the server cart through the
 * add_cart_set API and then opens ShoppingCartActivity, waiting until the row count matches. Taps
 * on rows, check-all, plus, minus and edit update the total, the count and the server's cart
 * table. Checkout passes only the checked lines to ConfirmGoodsOrderActivity as JSON. Other tests
 * cover stock limits, deleting in edit mode, reloading through event 120, and a first request made
 * offline.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.api;
import static com.solnefen.daishu.Steps.emptyShown;
import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static com.solnefen.daishu.activity.GoodsDetailActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.callback.MessageEvent;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ShoppingCartActivityTest extends Harness {

    /** Logs in, puts sku/num pairs in the cart and opens the cart screen once its lines show. */
    private ShoppingCartActivity cart(String... skuNum) {
        // The goods id is taken as the first three characters of the sku id (e.g. "1011" belongs
        // to goods "101"), so every sku passed in must follow that form. The arguments come in
        // pairs; an odd count would throw at skuNum[i + 1].
        loggedIn();
        for (int i = 0; i < skuNum.length; i += 2)
            api("add_cart_set", "goods_id", skuNum[i].substring(0, 3), "sku_id", skuNum[i], "num", skuNum[i + 1]);
        ShoppingCartActivity a = launch(ShoppingCartActivity.class);
        ViewGroup rv = a.findViewById(R.id.rv);
        // Waits until one row view exists for each pair. With no arguments the count of 0 is met
        // at once.
        await(() -> rv.getChildCount() == skuNum.length / 2);
        return a;
    }

    /**
     * Uses getChildAt, so i counts the row views on screen, not adapter positions.
     */
    private static View row(ShoppingCartActivity a, int i, int id) {
        return ((ViewGroup) a.findViewById(R.id.rv)).getChildAt(i).findViewById(id);
    }

    @Test
    public void checkedLinesAndQuantitiesGoToCheckout() throws Exception {
        ShoppingCartActivity a = cart("1011", "2", "1021", "1");
        // 167.8 is 2 × 39.9 for sku 1011 plus 88 for sku 1021. Unchecking the second line leaves
        // 79.8, and a third 1011 gives 3 × 39.9 = 119.7.
        assertEquals("167.8", text(a.txtTotalAmount));
        assertEquals("共2件", text(a.txtNum));
        // txt_choose is selected only while every line is checked, so unchecking one line clears
        // it.
        assertTrue(a.findViewById(R.id.txt_choose).isSelected());
        click(row(a, 1, R.id.ll_content));
        assertEquals("79.8", text(a.txtTotalAmount));
        assertEquals("共1件", text(a.txtNum));
        assertFalse(a.findViewById(R.id.txt_choose).isSelected());
        click(row(a, 0, R.id.iv_plus));
        assertEquals("3", ((TextView) row(a, 0, R.id.txt_num)).getText().toString());
        assertEquals("119.7", text(a.txtTotalAmount));
        click(a.findViewById(R.id.txt_commit));
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = opened(ConfirmGoodsOrderActivity.class);
        assertTrue(next.getBooleanExtra("isCart", false));
        JSONArray lines = new JSONArray(next.getStringExtra("goods_data"));
        // Only the checked line goes into goods_data, with the quantity raised in the app (3), not
        // the one added (2).
        assertEquals(1, lines.length());
        assertEquals("1011", lines.getJSONObject(0).getString("sku_id"));
        assertEquals(3, lines.getJSONObject(0).getInt("num"));
        // The server's cart table reflects the quantity change and the uncheck, so both are stored
        // on the server and not only shown.
        List<? extends Map<String, Object>> c = server.t("cart");
        assertEquals(3, c.get(0).get("cart_num"));
        assertEquals(0, c.get(1).get("is_checked"));
    }

    /** Check all flips every line; quantity stays within 1..stock; nothing checked refuses the commit. */
    @Test
    public void checkAllAndQuantityBounds() throws Exception {
        // Sku 1031 starts at quantity 3, where plus is refused, and 1011 at 1, where minus is
        // refused. 216.9 is 3 × 59 + 39.9, unchanged after both refusals.
        ShoppingCartActivity a = cart("1031", "3", "1011", "1");
        // The first tap unchecks every line: total 0, 共0件, and commit is refused with a toast.
        click(a.findViewById(R.id.txt_choose));
        assertEquals("0", text(a.txtTotalAmount));
        assertEquals("共0件", text(a.txtNum));
        click(a.findViewById(R.id.txt_commit));
        assertEquals("请选择商品", toast());
        click(a.findViewById(R.id.txt_choose));
        assertEquals("共2件", text(a.txtNum));
        click(row(a, 0, R.id.iv_plus));
        assertEquals("库存不足", toast());
        click(row(a, 1, R.id.iv_minus));
        assertEquals("商品数量不能为0", toast());
        assertEquals("216.9", text(a.txtTotalAmount));
    }

    @Test
    public void editModeDeletesCheckedLinesAndThePriceBlockReturns() throws Exception {
        ShoppingCartActivity a = cart("1011", "1", "1021", "1");
        click(row(a, 0, R.id.ll_content));
        click(a.findViewById(R.id.txt_right));
        assertEquals(View.GONE, a.llPrice.getVisibility());
        assertEquals("删除", text(a.txtCommit));
        click(a.findViewById(R.id.txt_commit));
        // Deletion waits for the "确定" of a confirm dialog.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        ViewGroup rv = a.findViewById(R.id.rv);
        // Waits for both the server table and the list, because either can be updated first.
        await(() -> server.t("cart").size() == 1 && rv.getChildCount() == 1);
        assertEquals("1011", server.t("cart").get(0).get("sku_id"));
        // After the deletion the screen leaves edit mode: the button texts go back and the price
        // block shows again.
        assertEquals("编辑", text(a.txtRight));
        assertEquals("提交订单", text(a.txtCommit));
        assertEquals(View.VISIBLE, a.llPrice.getVisibility());
    }

    /** A line whose stock fell below its quantity since it was added is refused at checkout. */
    @Test
    @SuppressWarnings("unchecked")
    public void lineOverStockIsRefused() throws Exception {
        loggedIn();
        // The line is added while the stock still allows 3. The first sku of goods 103 is then cut
        // to stock 2 directly in the server data, so only the checkout check can catch it.
        api("add_cart_set", "goods_id", "103", "sku_id", "1031", "num", "3");
        for (Map<String, Object> g : (List<Map<String, Object>>) server.data.get("goods"))
            if (g.get("goods_id").equals("103")) ((List<Map<String, Object>>) g.get("skus")).get(0).put("stock", 2);
        ShoppingCartActivity a = launch(ShoppingCartActivity.class);
        await(() -> ((ViewGroup) a.findViewById(R.id.rv)).getChildCount() == 1);
        click(a.findViewById(R.id.txt_commit));
        assertEquals("商品库存不足", toast());
        // The refusal starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** An emptied cart that a reload (event 120) fills again shows its bottom bar and edit button again. */
    @Test
    public void cartFilledAgainByAReloadShowsItsBarAndEditButton() {
        // An empty cart hides the bottom bar rlBtn; the wait makes sure the screen has reached
        // that state before the cart is filled again on the server.
        ShoppingCartActivity a = cart();
        await(() -> a.rlBtn.getVisibility() == View.GONE);
        api("add_cart_set", "goods_id", "101", "sku_id", "1011", "num", "1");
        // Posting MessageEvent 120 on the default EventBus makes the open screen reload its list.
        EventBus.getDefault().post(new MessageEvent(120, "更新购物车列表"));
        await(() -> ((ViewGroup) a.findViewById(R.id.rv)).getChildCount() == 1);
        assertEquals(View.VISIBLE, a.rlBtn.getVisibility());
        assertEquals(View.VISIBLE, a.txtRight.getVisibility());
    }

    /** After the first list request failed (no network): the empty state, and check all changes nothing. */
    @Test
    public void checkAllAfterAFailedFirstRequest() {
        // offline() launches the screen with no network, so the first list request fails.
        ShoppingCartActivity a = offline(ShoppingCartActivity.class);
        assertTrue(emptyShown(a));
        click(a.findViewById(R.id.txt_choose));
        // With no lines loaded, check all has nothing to count.
        assertEquals("共0件", text(a.txtNum));
    }
}
