/*
 * Exercises the goods detail screen against the test server: the prices and stock shown, the
 * banner timer, the coupon and collect buttons, the spec popup with its SKU and quantity rules,
 * the buy-now and add-to-cart paths, and the alert for goods off the shelf. open waits for
 * whichever of the detail or the alert arrives. pop and pick drive the spec popup, which is a
 * PopupWindow, by row and label position. withText finds buttons of alert dialogs by their text.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import stream.customalert.CustomAlertDialogue;

public class GoodsDetailActivityTest extends Harness {

    private GoodsDetailActivity open(String goodsId) {
        loggedIn();
        GoodsDetailActivity a = launch(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("goods_id", goodsId));
        // Waits for either the price text or an alert dialog. This way the same helper opens
        // listed goods and goods off the shelf (104), which show only the alert.
        await(() -> text(a, R.id.txt_price).length() > 0 || ShadowDialog.getLatestDialog() instanceof CustomAlertDialogue);
        return a;
    }

    /** The view under root showing this text (e.g. a button of a CustomAlertDialogue). */
    static TextView withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match. With no match, get(0) throws IndexOutOfBoundsException.
        return (TextView) found.get(0);
    }

    /** Opens the spec popup with the given button and returns its content. */
    private View pop(GoodsDetailActivity a, int button) {
        click(a.findViewById(button));
        // The spec popup is a PopupWindow, not a dialog, so it is found through the application
        // shadow's latest popup.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Taps label `label` of spec row `row` in the popup. */
    private static void pick(View pop, int row, int label) {
        ViewGroup rv = pop.findViewById(R.id.rv_spec);
        // row indexes the spec rows of rv_spec, and label indexes the labels inside that row's
        // spec_labels group.
        click(((ViewGroup) rv.getChildAt(row).findViewById(R.id.spec_labels)).getChildAt(label));
    }

    @Test
    public void detailThenBuyNowOpensConfirmWithTheChosenSku() throws Exception {
        GoodsDetailActivity a = open("101");
        assertEquals("35.9", text(a, R.id.txt_price));
        assertEquals("¥39.9", text(a, R.id.txt_market_price));
        assertEquals("70", text(a, R.id.txt_stock_num));
        assertEquals("已售出120件", text(a, R.id.txt_sale_num));
        View pop = pop(a, R.id.txt_buy);
        pick(pop, 0, 1);
        assertEquals("62.9", ((TextView) pop.findViewById(R.id.txt_price)).getText().toString());
        assertEquals("库存：20", ((TextView) pop.findViewById(R.id.txt_stock_num)).getText().toString());
        // Label 1 of the first row selects SKU 1012 at 62.9 with 20 in stock. One plus from the
        // starting count of 1 gives the num 2 sent on.
        click(pop.findViewById(R.id.iv_plus));
        click(pop.findViewById(R.id.txt_confirm));
        Intent next = opened(ConfirmGoodsOrderActivity.class);
        // Buying now rather than from the cart sends isCart false and one goods line with
        // share_uid 0.
        assertFalse(next.getBooleanExtra("isCart", true));
        JSONObject line = new JSONArray(next.getStringExtra("goods_data")).getJSONObject(0);
        assertEquals("1012", line.getString("sku_id"));
        assertEquals("2", line.getString("num"));
        assertEquals("0", line.getString("share_uid"));
    }

    /** With two pictures the banner turns every 5 s while the screen shows, and stops once it is left. */
    @Test
    public void bannerTurnsWhileShownAndStopsOnceLeft() {
        loggedIn();
        ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(app, GoodsDetailActivity.class).putExtra("goods_id", "101")).setup();
        ViewGroup dots = c.get().findViewById(R.id.ll_dot);
        await(() -> dots.getChildCount() == 2);
        // Advancing the main looper by one 5 s period turns the banner to the second picture. Its
        // dot then carries the lunbo_juxing drawable.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ImageView second = dots.getChildAt(1).findViewById(R.id.v_dot);
        assertEquals(R.drawable.lunbo_juxing, shadowOf(second.getDrawable()).getCreatedFromResId());
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // a turn now would meet the unbound dots
    }

    /** An item without pictures (no dot to highlight) still shows its detail. */
    @Test
    @SuppressWarnings("unchecked")
    public void itemWithoutPicturesShowsItsDetail() {
        // The server's goods list is changed before the screen requests it, giving 101 an empty
        // picture list. The cast is unchecked.
        for (Map<String, Object> g : (List<Map<String, Object>>) server.data.get("goods"))
            if (g.get("goods_id").equals("101")) g.put("goods_adv", new ArrayList<>());
        GoodsDetailActivity a = open("101");
        assertEquals("35.9", text(a, R.id.txt_price));
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.ll_dot)).getChildCount());
    }

    @Test
    public void couponIsClaimedOnceAndCollectToggles() {
        GoodsDetailActivity a = open("101");
        assertEquals("可领取9折券", text(a, R.id.txt_discount));
        click(a.findViewById(R.id.rl_receive_coupon));
        // The claim goes through the coupon dialog's receive button. The first claim stores one
        // coupon and changes the label; the second is refused by the server.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_receive));
        await(() -> "领取成功".equals(toast()));
        assertEquals("已领取9折券", text(a, R.id.txt_discount));
        assertEquals(1, server.t("coupons").size());
        click(a.findViewById(R.id.rl_receive_coupon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_receive));
        await(() -> "您已领取过该优惠券".equals(toast()));
        View collect = a.findViewById(R.id.txt_collect);
        click(collect);
        // Collect state is read from the view's selected flag, which changes once the server
        // replies. A second tap removes the record again.
        await(collect::isSelected);
        assertEquals("101", server.t("collects").get(0).get("goods_id"));
        click(collect);
        await(() -> !collect.isSelected());
        assertTrue(server.t("collects").isEmpty());
    }

    /** Every spec must be picked, the SKU follows the labels, the quantity stays within 1..stock. */
    @Test
    public void specRulesThenAddToCart() {
        GoodsDetailActivity a = open("102");
        View pop = pop(a, R.id.txt_add_cart);
        TextView price = pop.findViewById(R.id.txt_price), stock = pop.findViewById(R.id.txt_stock_num);
        // The count starts at 1, and minus refuses to go below it.
        click(pop.findViewById(R.id.iv_minus));
        assertEquals("商品数量不能为0", toast());
        pick(pop, 1, 1);
        // With only the second row picked, confirm is refused until every row has a label.
        click(pop.findViewById(R.id.txt_confirm));
        assertEquals("请选择规格", toast());
        pick(pop, 0, 0);
        assertEquals("88.2", price.getText().toString());
        assertEquals("库存：10", stock.getText().toString());
        // After 0,0 and then 1,0, that SKU shows at 79.2. A second tap on 1,0 changes the shown
        // stock to 40.
        pick(pop, 1, 0);
        assertEquals("79.2", price.getText().toString());
        pick(pop, 1, 0);
        assertEquals("库存：40", stock.getText().toString());
        pick(pop, 1, 1);
        // Plus is not capped: ten taps from 1 reach 11. The stock of SKU 1022 (labels 0,0 and 1,1)
        // is checked only on confirm, which refuses 11 and then accepts 10.
        for (int i = 0; i < 10; i++) click(pop.findViewById(R.id.iv_plus));
        assertEquals("11", ((TextView) pop.findViewById(R.id.txt_num)).getText().toString());
        click(pop.findViewById(R.id.txt_confirm));
        assertEquals("库存不足", toast());
        click(pop.findViewById(R.id.iv_minus));
        click(pop.findViewById(R.id.txt_confirm));
        await(() -> "已加入购物车".equals(toast()));
        assertEquals("1022", server.t("cart").get(0).get("sku_id"));
        assertEquals(10, server.t("cart").get(0).get("cart_num"));
        // A successful add closes the popup.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void cartServiceIdAndPoster() {
        GoodsDetailActivity a = open("101");
        click(a.findViewById(R.id.txt_cart));
        opened(ShoppingCartActivity.class);
        click(a.findViewById(R.id.txt_kefu));
        // The service button copies the id to the clipboard instead of opening a screen.
        assertEquals("service-0001", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        click(a.findViewById(R.id.iv_right));
        Intent poster = opened(PosterActivity.class);
        assertEquals(35.9, poster.getDoubleExtra("price", 0), 0);
        // The poster gets the goods price and a share link ending in the goods id and share_uid=1.
        assertTrue(poster.getStringExtra("share_url").endsWith("goods_id=101&share_uid=1"));
    }

    @Test
    public void goodsOffTheShelfIsConfirmedAndClosed() {
        GoodsDetailActivity a = open("104");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("商品已下架", withText(d.getWindow().getDecorView(), "商品已下架").getText());
        // The screen stays open while the alert shows and finishes only when its confirm button is
        // tapped.
        assertFalse(a.isFinishing());
        click(withText(d.getWindow().getDecorView(), "确定"));
        assertTrue(a.isFinishing());
    }
}
