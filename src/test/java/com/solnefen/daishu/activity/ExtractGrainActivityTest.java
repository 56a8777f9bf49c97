/*
 * Drives the grain-draw form end to end against the test server: opening it from the granary,
 * choosing bag counts per SKU, picking an address, confirming the summary dialog and reaching the
 * result screen. Helpers find SKU cells in the nested lists by position and fake the soft keyboard
 * by shrinking the display. Other helpers run the address, submit and summary steps in the order
 * the form needs. The granary field keeps the opening screen so a test can check that it closes at
 * the end.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;

public class ExtractGrainActivityTest extends Harness {

    private GranaryActivity granary;

    /** The draw form opened from the granary, with the SKU grids laid out. */
    private ExtractGrainActivity fromGranary() {
        loggedIn();
        granary = launch(GranaryActivity.class);
        click(granary.findViewById(R.id.txt_btn));
        ExtractGrainActivity a = (ExtractGrainActivity) follow(granary);
        // The bottom bar turns visible once the form's data has arrived. The extra idle lets the
        // nested SKU grids lay out, since sku reads their children by position.
        await(() -> a.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);
        idle();
        return a;
    }

    /** The cell of SKU `i` of goods `row` (五常大米: 5kg, 10kg; 黄小米: 2.5kg). */
    private static View sku(Activity a, int row, int i) {
        RecyclerView rv = a.findViewById(R.id.rv);
        // getChildAt counts laid-out child views, so row and i must point at cells the lists have
        // already created.
        return ((RecyclerView) rv.getChildAt(row).findViewById(R.id.rv_child)).getChildAt(i);
    }

    private static String count(Activity a, int row, int i) {
        return ((EditText) sku(a, row, i).findViewById(R.id.et_num)).getText().toString();
    }

    /** The soft keyboard taking (or giving back, when negative) `px` of the visible window height. */
    private static void keyboard(Activity a, int px) {
        Display d = ShadowDisplay.getDefaultDisplay();
        Rect r = new Rect();
        d.getRectSize(r);
        // Shrinking the display height by px and dispatching a global layout fakes the window
        // resize. With a negative px the height grows back, so calls come in pairs, as in the
        // second test.
        shadowOf(d).setHeight(r.height() - px);
        a.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        idle();
    }

    private boolean submitted(ExtractGrainActivity a) {
        // The steps must run in this order: choose the address, tap submit to open the summary,
        // then tap the summary's own button to send the request. The result is true when that
        // button closed the dialog, whatever the server then answers.
        ConfirmPackageOrderActivityTest.chooseAddress(a, R.id.txt_add_address);
        click(a.findViewById(R.id.txt_btn));
        Dialog summary = LandDetailActivityTest.niceDialog(a);
        click(summary.findViewById(R.id.txt_btn));
        return !summary.isShowing();
    }

    @Test
    public void drawWithAddressAndSummaryEndsOnResultWhichClosesTheGranary() {
        ExtractGrainActivity a = fromGranary();
        assertEquals("粮票(张): 100.00", text(a, R.id.txt_kilo));
        click(sku(a, 0, 1).findViewById(R.id.iv_plus));
        click(sku(a, 0, 1).findViewById(R.id.iv_plus));
        click(sku(a, 1, 0).findViewById(R.id.iv_plus));
        assertEquals("2", count(a, 0, 1));
        // The balance starts at 100.00 tickets. A 10kg bag costs 10.00, as the second test's 50
        // bags at 500.00 show, and a millet bag costs 2.50. So 2 × 10.00 + 2.50 = 22.50 is the
        // total shown.
        assertEquals("22.50张", text(a, R.id.txt_grain));
        ConfirmPackageOrderActivityTest.addAddress(app);
        ConfirmPackageOrderActivityTest.chooseAddress(a, R.id.txt_add_address);
        assertEquals("王小二", text(a, R.id.txt_name));
        click(a.findViewById(R.id.txt_btn));
        Dialog summary = LandDetailActivityTest.niceDialog(a);
        assertEquals("22.50张", ((TextView) summary.findViewById(R.id.txt_grain)).getText().toString());
        RecyclerView rows = summary.findViewById(R.id.rv);
        // The first summary row lists the bag count of each of its SKUs, one per line: none of 5kg
        // and two of 10kg.
        assertEquals("0袋\n2袋\n", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_num)).getText().toString());
        click(summary.findViewById(R.id.txt_btn));
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // After the draw the server balance is 100 − 22.5 = 77.5. The order holds only the two
        // SKUs whose count is not zero.
        assertEquals(77.5, server.t("users").get(0).get("millet"));
        assertEquals(2, ((List<?>) server.t("orders").get(0).get("list_goods")).size());
        Activity result = follow(a);
        assertTrue(result instanceof ExtractResultActivity);
        click(result.findViewById(R.id.txt_btn));
        opened(OrderActivity.class);
        // The result screen's button opens the order list and finishes the whole chain: result,
        // draw form and granary.
        assertTrue(result.isFinishing() && a.isFinishing() && granary.isFinishing());
    }

    @Test
    public void countsKeepToStockAndBalanceAndTheServerToTheMinimum() {
        ExtractGrainActivity a = fromGranary();
        click(a.findViewById(R.id.txt_btn)); // nothing chosen: nothing happens
        assertNull(a.getSupportFragmentManager().findFragmentByTag("NiceDialog"));
        // Minus at zero keeps the count at zero.
        click(sku(a, 1, 0).findViewById(R.id.iv_minus));
        assertEquals("0", count(a, 1, 0));
        keyboard(a, 300);
        type(sku(a, 0, 1).findViewById(R.id.et_num), "999");
        keyboard(a, -300);
        // The typed 999 shows as 50 once the keyboard has been hidden. That is the stock limit, as
        // the next plus shows, and at 10.00 a bag it gives 500.00.
        assertEquals("50", count(a, 0, 1));
        assertEquals("500.00张", text(a, R.id.txt_grain));
        click(sku(a, 0, 1).findViewById(R.id.iv_plus));
        assertEquals("库存不足", toast());
        // Counts are not cut to the ticket balance while choosing. 500.00 over a balance of 100.00
        // is refused only on submit.
        click(a.findViewById(R.id.txt_btn));
        assertEquals("粮票不足", toast());
        type(sku(a, 0, 1).findViewById(R.id.et_num), "0");
        click(sku(a, 1, 0).findViewById(R.id.iv_plus));
        // Back to zero 10kg bags plus one 2.5kg millet bag gives 2.50. That is within the balance
        // but under the 5kg minimum the server checks.
        assertEquals("2.50张", text(a, R.id.txt_grain));
        click(a.findViewById(R.id.txt_btn));
        // An address is required before the summary appears.
        assertEquals("请选择地址", toast());
        ConfirmPackageOrderActivityTest.addAddress(app);
        // The summary closes before the server answers. The refusal then arrives as a toast, and
        // no result screen, no order and no finish follow.
        assertTrue(submitted(a));
        await(() -> "每次提粮总重量不能低于5kg".equals(toast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(server.t("orders").isEmpty());
        assertFalse(a.isFinishing());
    }
}
