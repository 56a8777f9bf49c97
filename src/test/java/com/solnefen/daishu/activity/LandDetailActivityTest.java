/*
 * Checks the land detail screen against the test server. Land with is_nmj 0 builds its own order
 * and pay dialog. Land sent as goods goes to the goods order confirm screen. The agreement link
 * opens the web screen. land waits for the data to arrive. niceDialog returns the dialog shown
 * under the NiceDialog fragment tag, and ExtractGrainActivityTest uses it too.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import backend.Backend;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import org.junit.Test;

public class LandDetailActivityTest extends Harness {

    private LandDetailActivity land(String goodsId) {
        loggedIn();
        LandDetailActivity a = launch(LandDetailActivity.class, new Intent(app, LandDetailActivity.class).putExtra("goods_id", goodsId));
        // The bottom bar shows once the land data has arrived.
        await(() -> a.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        return a;
    }

    /** The NiceDialog the screen shows, once its reply has arrived. */
    static Dialog niceDialog(AppCompatActivity a) {
        await(() -> a.getSupportFragmentManager().findFragmentByTag("NiceDialog") != null);
        idle();
        // The tag is awaited first, then idle runs so the fragment has built its Dialog before it
        // is read.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("NiceDialog")).getDialog();
    }

    /** is_nmj 0: the screen makes the land order itself and pays it; unpaid, it ends on the order list. */
    @Test
    public void landShowsSkusAndBuysWithItsOwnOrderAndPayment() {
        LandDetailActivity a = land("201");
        assertEquals("五常稻田认养", text(a, R.id.txt_title));
        assertEquals("¥998.00", text(a, R.id.txt_price));
        assertEquals("1/1", text(a, R.id.txt_indicator));
        // One picture gives 1/1, and the description is loaded as HTML into the web view.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("黑土地稻田"));
        ViewGroup labels = a.findViewById(R.id.label_view);
        assertEquals("2亩", ((TextView) labels.getChildAt(1)).getText().toString());
        click(labels.getChildAt(1));
        // Label 1 is the 2亩 SKU, which raises the price from 998.00 to 1980.00.
        assertEquals("¥1980.00", text(a, R.id.txt_price));
        click(a.findViewById(R.id.txt_btn));
        Dialog pay = niceDialog(a);
        assertEquals("1980.00", ((TextView) pay.findViewById(R.id.txt_pay_amount)).getText().toString());
        // The order already exists on the server when the pay dialog opens, and it holds the
        // chosen SKU 2012.
        Backend.Obj order = server.t("orders").get(0);
        assertEquals("2012", ((Backend.Obj) ((java.util.List<?>) order.get("list_goods")).get(0)).get("sku_id"));
        click(pay.findViewById(R.id.txt_confirm));
        await(a::isFinishing);
        // Payment fails here, yet the screen still closes. The order stays unpaid and the order
        // list opens on type 0.
        assertEquals("支付失败", toast());
        assertEquals("待付款", order.get("status"));
        Intent next = opened(OrderActivity.class);
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void landSentAsGoodsOpensConfirmGoodsOrder() {
        LandDetailActivity a = land("202");
        assertEquals(View.GONE, a.findViewById(R.id.label_view).getVisibility());
        click(a.findViewById(R.id.txt_btn));
        Intent next = opened(ConfirmGoodsOrderActivity.class);
        assertTrue(next.getStringExtra("goods_data").contains("\"sku_id\":\"2021\""));
        // Goods 202 shows no SKU labels. It goes to the goods order confirm screen with SKU 2021
        // and creates no order of its own.
        assertTrue(server.t("orders").isEmpty());
    }

    @Test
    public void protocolOpensTheAgreement() {
        LandDetailActivity a = land("201");
        click(a.findViewById(R.id.txt_protocolol));
        Intent next = opened(WebviewActivity.class);
        // The agreement opens WebviewActivity with type 3, its title and the text to show.
        assertEquals(3, next.getIntExtra("type", 0));
        assertEquals("用户协议", next.getStringExtra("title"));
        assertTrue(next.getStringExtra("content").contains("认养期一年"));
    }
}
