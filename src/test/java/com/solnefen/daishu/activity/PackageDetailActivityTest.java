/*
 * Opens PackageDetailActivity for a goods id as a member-goods page. It checks the fields filled
 * from the reply, what the buy button does in each case, and the dialog shown for an unavailable
 * package. open() logs in only when needed, drains activities recorded as started earlier, and
 * launches. Tests then wait for the sales-count text, which is filled only once the detail reply
 * has been handled.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.util.LoginUtil;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PackageDetailActivityTest extends Harness {

    private PackageDetailActivity open(String goodsId) {
        if (!LoginUtil.getLoginState()) loggedIn();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // is_member_goods travels as the string "1", not as a boolean extra.
        Intent in = new Intent(app, PackageDetailActivity.class).putExtra("goods_id", goodsId).putExtra("is_member_goods", "1");
        return launch(PackageDetailActivity.class, in);
    }

    @Test
    public void packageShowsAndBuyOpensTheOrderConfirmation() {
        PackageDetailActivity a = open("301");
        await(() -> text(a, R.id.txt_sale_num).length() > 0);
        assertEquals("升级VIP", text(a, R.id.txt_member_right));
        assertEquals("399", text(a, R.id.txt_price));
        assertEquals("已售出56件", text(a, R.id.txt_sale_num));
        assertTrue(text(a, R.id.txt_goods_name).endsWith("VIP会员礼包"));
        click(a.findViewById(R.id.ll_buy));
        // Buying opens the order confirmation screen for the same goods id.
        Intent next = opened(ConfirmPackageOrderActivity.class);
        assertEquals("301", next.getStringExtra("goods_id"));
    }

    @Test
    public void outOfStockCannotBeBought() {
        // The backend answers 302 as out of stock, so buy only toasts and starts nothing.
        PackageDetailActivity a = open("302");
        await(() -> text(a, R.id.txt_sale_num).length() > 0);
        click(a.findViewById(R.id.ll_buy));
        assertEquals("库存不足", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Buy tapped while the detail never came (no network): nothing is ordered, the page stays. */
    @Test
    public void buyWithoutTheDetailOpensNothing() {
        loggedIn();
        // Going offline before launch means the detail never arrives, and buy must then do
        // nothing.
        offline();
        PackageDetailActivity a = open("301");
        await(() -> "暂无网络".equals(toast()));
        click(a.findViewById(R.id.ll_buy));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Off the shelf or gone: the server's message in a dialog whose button closes the page (both messages take
     * one condition in PackageDetailActivity.handleData; the gone one is checked).
     */
    @Test
    public void offShelfOrGonePackageClosesAfterTheDialog() {
        // The backend answers 399 as gone, which raises the message dialog instead of filling the
        // page.
        PackageDetailActivity a = open("399");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, "商品不存在", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertFalse(a.isFinishing());
        // findViewsWithText appends to the same list, so the 确定 button lands at index 1, behind
        // the message view found first.
        d.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(1));
        // The dialog's button both finishes the page and dismisses the dialog.
        assertTrue(a.isFinishing());
        assertFalse(d.isShowing());
    }
}
