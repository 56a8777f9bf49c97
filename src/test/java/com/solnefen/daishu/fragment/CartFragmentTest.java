/*
 * Hosts CartFragment in a bare AppCompatActivity and checks its lines, totals, edit mode and
 * checkout against the fake server's cart table. The first test fills the cart through api calls
 * before the fragment is added, so the fragment's first load returns three lines. It then reads
 * totals from the fragment's own view fields after each click. The second test goes offline before
 * adding the fragment, to check select-all when no list has arrived.
 */
package com.solnefen.daishu.fragment;

import static com.solnefen.daishu.Steps.api;
import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.press;
import static com.solnefen.daishu.Steps.row;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.ConfirmGoodsOrderActivity;
import org.json.JSONArray;
import org.junit.Test;

/** The cart tab's twin of ShoppingCartActivity, opened by no screen: hosted here in a plain activity. */
public class CartFragmentTest extends Harness {

    @Test
    public void linesCheckDeleteAndCheckout() throws Exception {
        loggedIn();
        // Lines are added before the fragment exists so its first load already lists them; sku
        // 1011 is added with quantity 2.
        api("add_cart_set", "goods_id", "101", "sku_id", "1011", "num", "2");
        api("add_cart_set", "goods_id", "102", "sku_id", "1021", "num", "1");
        api("add_cart_set", "goods_id", "103", "sku_id", "1031", "num", "1");
        AppCompatActivity host = launch(AppCompatActivity.class);
        CartFragment f = CartFragment.getInstance();
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView rv = host.findViewById(R.id.rv);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        // The starting total of 226.8 covers all three lines, so every line starts checked.
        assertEquals("226.8", text(f.txtTotalAmount));
        // Tapping row 1's content unchecks it. The total drops from 226.8 to 138.8, so that line
        // counted 88.0, and the count shows two items.
        click(row(rv, 1).findViewById(R.id.ll_content));
        assertEquals("138.8", text(f.txtTotalAmount));
        assertEquals("共2件", text(f.txtNum));
        // txtRight switches to edit mode, which hides the price row; txtCommit then deletes the
        // checked lines after the confirm.
        click(f.txtRight);
        assertEquals(View.GONE, f.llPrice.getVisibility());
        click(f.txtCommit);
        press("确定");
        await(() -> rv.getAdapter().getItemCount() == 1);
        // Only sku 1021 is left on the server: the line that was unchecked before the delete.
        assertEquals("1021", server.t("cart").get(0).get("sku_id"));
        assertEquals(View.VISIBLE, f.llPrice.getVisibility());
        // After the delete, edit mode ends, the price row returns and the commit button goes back
        // to submitting the order.
        assertEquals("提交订单", text(f.txtCommit));
        click(f.txtCommit);
        // Checkout starts the next screen only after a reply, so the test waits until a start is
        // queued.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = opened(ConfirmGoodsOrderActivity.class);
        // goods_data is a JSON array string. The remaining line is checked again after the reload
        // and is the only one passed on.
        JSONArray lines = new JSONArray(next.getStringExtra("goods_data"));
        assertEquals(1, lines.length());
        assertEquals("1021", lines.getJSONObject(0).getString("sku_id"));
    }

    @Test
    public void selectAllBeforeTheListArrivedChecksNothing() {
        loggedIn();
        offline();
        AppCompatActivity host = launch(AppCompatActivity.class);
        CartFragment f = CartFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Select-all with nothing loaded leaves the total at "0" and the loading view hidden.
        click(f.txtChoose);
        assertEquals("0", text(f.txtTotalAmount));
        assertEquals(View.GONE, host.findViewById(R.id.loading_view).getVisibility());
    }
}
