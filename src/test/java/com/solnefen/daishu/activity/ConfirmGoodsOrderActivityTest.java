/*
 * Tests the goods order confirmation screen and holds public static helpers that other tests
 * reuse. `loggedInWith` adds addresses through the API, `confirm` launches the screen and waits
 * until the bottom bar shows that the preview has loaded, and `submit` taps confirm and waits for
 * a new dialog holding the WeChat option, which is the pay dialog. The tests cover cart checkout
 * with an address change and a remark, refusal without an address, the over-stock message, an
 * unreadable preview, and leaving after the order exists.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.api;
import static com.solnefen.daishu.Steps.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ConfirmGoodsOrderActivityTest extends Harness {
    /**
     * Quantity is sent as the string "2"; the over-stock test swaps exactly that token for "51",
     * while the cart test sends unquoted numbers.
     */
    public static final String ONE = "[{\"goods_id\":\"101\",\"sku_id\":\"1011\",\"num\":\"2\",\"share_uid\":\"0\"}]";

    /** Logs in with the given addresses (receiver names; the first is the default). */
    public static void loggedInWith(String... receivers) {
        // With no receivers it only logs in, leaving the user with no address at all.
        loggedIn();
        for (String r : receivers)
            api("address_addupdate_set", "receiver", r, "receiver_phone", "13900000000", "area_name", "江西省赣州市", "address_detail", r + "路1号", "is_default", "0");
    }

    public static ConfirmGoodsOrderActivity confirm(boolean isCart, String goodsData) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ConfirmGoodsOrderActivity.class);
        ConfirmGoodsOrderActivity a = launch(ConfirmGoodsOrderActivity.class, it.putExtra("isCart", isCart).putExtra("goods_data", goodsData));
        await(() -> a.llBottom.getVisibility() == View.VISIBLE);
        return a;
    }

    /** Submits the order and waits for the pay dialog. */
    public static Dialog submit(ConfirmGoodsOrderActivity a) {
        // Remembering the previous latest dialog keeps a stale one from being returned, and the
        // txt_wxpay check skips any other dialog, such as a loading one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(a.findViewById(R.id.txt_confirm));
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.txt_wxpay) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fromTheCartWithAnotherAddressAlipayUnpaidEndsOnTheOrderList() throws Exception {
        loggedInWith("王一", "李二");
        api("add_cart_set", "goods_id", "101", "sku_id", "1011", "num", "2");
        api("add_cart_set", "goods_id", "102", "sku_id", "1021", "num", "1");
        ShoppingCartActivity cart = launch(ShoppingCartActivity.class);
        // The cart screen stays open, so the test can later check that it reacts once the order
        // empties the cart.
        await(() -> ((ViewGroup) cart.findViewById(R.id.rv)).getChildCount() == 2);
        ConfirmGoodsOrderActivity a = confirm(true, "[{\"goods_id\":\"101\",\"sku_id\":\"1011\",\"num\":2,\"share_uid\":\"0\"},"
                + "{\"goods_id\":\"102\",\"sku_id\":\"1021\",\"num\":1,\"share_uid\":\"0\"}]");
        assertEquals("王一", a.txtName.getText().toString());
        // The total covers both cart lines together, and the pay dialog must later show the same
        // amount.
        assertEquals("167.8", a.txtPayAmount.getText().toString());
        assertEquals("共2件", a.txtNum.getText().toString());

        click(a.llAddress);
        Intent choose = shadowOf(a).peekNextStartedActivity();
        assertTrue(choose.getBooleanExtra("isChoose", false));
        MyAddressActivity list = (MyAddressActivity) follow(a);
        ViewGroup rv = list.findViewById(R.id.rv);
        await(() -> rv.getChildCount() == 2);
        click(rv.getChildAt(1));
        // Robolectric does not pass results between activities by itself, so the address list's
        // result is handed back to the request by hand.
        shadowOf(a).receiveResult(choose, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("李二", a.txtName.getText().toString());

        type(a.etRemark, "放门口");
        Dialog pay = submit(a);
        assertEquals("167.8", ((TextView) pay.findViewById(R.id.txt_pay_amount)).getText().toString());
        Map<String, Object> order = server.t("orders").get(0);
        assertEquals("李二", order.get("receiver"));
        assertEquals("放门口", order.get("remarks"));
        // The order empties the server cart, and the cart screen still open behind hides its
        // bottom bar once it notices.
        assertTrue(server.t("cart").isEmpty());
        await(() -> cart.rlBtn.getVisibility() == View.GONE);

        click(pay.findViewById(R.id.txt_confirm));
        await(() -> "支付失败".equals(toast()));
        Intent next = opened(OrderActivity.class);
        // The unpaid path opens the order list with type 0.
        assertEquals(0, next.getIntExtra("type", -1));
        assertTrue(a.isFinishing());
        assertEquals("待付款", order.get("status"));
        // No method was chosen in the dialog, and its default is stored as pay_type 1 even though
        // the payment failed.
        assertEquals(1, order.get("pay_type"));
    }

    @Test
    public void withoutAddressTheOrderIsRefusedAndOverStockShowsTheServerMessage() throws Exception {
        loggedInWith();
        ConfirmGoodsOrderActivity a = confirm(false, ONE);
        assertEquals(View.VISIBLE, a.txtAddAddress.getVisibility());
        assertEquals(View.GONE, a.llAddress.getVisibility());
        click(a.findViewById(R.id.txt_confirm));
        assertEquals("请选择地址", toast());
        assertTrue(server.t("orders").isEmpty());
        // Launched without isCart; a quantity of 51 is more than the backend stock, and the
        // server's message is shown as the toast.
        launch(ConfirmGoodsOrderActivity.class, new Intent(app, ConfirmGoodsOrderActivity.class).putExtra("goods_data", ONE.replace("\"2\"", "\"51\"")));
        await(() -> "赣南脐橙库存不足".equals(toast()));
    }

    /** A preview reply that cannot be read leaves the submit bar hidden (no order without an address). */
    @Test
    public void unreadablePreviewShowsNoSubmitBar() {
        loggedInWith("王一");
        offline();
        ConfirmGoodsOrderActivity a = launch(ConfirmGoodsOrderActivity.class, new Intent(app, ConfirmGoodsOrderActivity.class).putExtra("goods_data", ONE));
        // With the network off, the reply handler is given an empty body directly, with 257 and -1
        // passed as they stand.
        a.handleData(257, -1, "", "");
        assertEquals(View.GONE, a.llBottom.getVisibility());
    }

    /** Once the order exists, cancelling the pay dialog or going back opens the order list. */
    @Test
    public void afterTheOrderCancelOrBackOpensTheOrderList() throws Exception {
        loggedInWith("王一");
        ConfirmGoodsOrderActivity a = confirm(false, ONE);
        // Cancelling the pay dialog of an existing order still leads to the order list and closes
        // the screen.
        click(submit(a).findViewById(R.id.txt_cancel));
        opened(OrderActivity.class);
        assertTrue(a.isFinishing());
        ConfirmGoodsOrderActivity b = confirm(false, ONE);
        // Going back before any order exists starts nothing.
        b.onBackPressed();
        assertNull(shadowOf(b).getNextStartedActivity());
        b = confirm(false, ONE);
        // Dismissing the dialog leaves an order behind, so going back then opens the order list;
        // the first and third runs each made one order, giving two.
        submit(b).dismiss();
        b.onBackPressed();
        opened(OrderActivity.class);
        assertEquals(2, server.t("orders").size());
    }
}
