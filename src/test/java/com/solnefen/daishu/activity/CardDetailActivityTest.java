/*
 * Covers buying a card face value. `buySecondFaceValue` opens card type 81, waits for its two face
 * values and picks the second, which moves the shown price from 19.9 to 55. It then taps buy and
 * returns the pay dialog, handing the activity back through a one-element array. The tests leave
 * the payment unpaid, pay by Alipay with a canned answer, or try WeChat first and check which
 * method the next order's dialog selects and sends.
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
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.alipay.sdk.app.PayTask;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.util.List;
import org.junit.Test;

public class CardDetailActivityTest extends Harness {

    /** Card type 81, the second face value bought, its pay dialog (the order made). */
    private Dialog buySecondFaceValue(CardDetailActivity[] out) {
        loggedIn();
        Intent in = new Intent(app, CardDetailActivity.class).putExtra("title", "视频会员卡").putExtra("card_type_id", "81");
        CardDetailActivity a = out[0] = launch(CardDetailActivity.class, in);
        RecyclerView rv = a.findViewById(R.id.rv);
        await(() -> rv.getChildCount() == 2);
        assertEquals("视频会员卡", text(a, R.id.txt_title));
        assertEquals("视频平台VIP月卡", text(a, R.id.txt_product_name));
        assertEquals("19.9", text(a, R.id.txt_price));
        TextView second = rv.getChildAt(1).findViewById(R.id.txt_money);
        assertEquals("90元", second.getText().toString());
        click(second);
        // The price and the market price follow the tapped face value straight away, with no wait
        // in between.
        assertEquals("55", text(a, R.id.txt_price));
        assertEquals("原价：¥90", text(a, R.id.txt_market_price));
        click(a.findViewById(R.id.txt_buy));
        return LandDetailActivityTest.niceDialog(a);
    }

    @Test
    public void faceValueBoughtAndLeftUnpaid() {
        CardDetailActivity[] a = {null};
        Dialog pay = buySecondFaceValue(a);
        assertEquals("55", ((TextView) pay.findViewById(R.id.txt_pay_amount)).getText().toString());
        Backend.Obj order = server.t("orders").get(0);
        // The first goods line of the only order carries the second face value's sku id; the cast
        // is unchecked and relies on the backend storing a list of Obj.
        assertEquals("812", ((List<Backend.Obj>) order.get("list_goods")).get(0).get("sku_id"));
        click(pay.findViewById(R.id.txt_confirm));
        // No PayTask answer is set in this test, and it expects the payment to fail, leave the
        // order unpaid and start nothing.
        await(() -> "支付失败".equals(toast()));
        assertEquals("待付款", order.get("status"));
        assertFalse(a[0].isFinishing());
        assertNull(shadowOf(a[0]).getNextStartedActivity());
    }

    @Test
    public void paidByAlipayOpensMyCards() {
        // Must be set before confirming, so that PayTask answers with it and the screen treats the
        // payment as successful.
        PayTask.setAnswerForTest("9000");
        CardDetailActivity[] a = {null};
        click(buySecondFaceValue(a).findViewById(R.id.txt_confirm));
        await(a[0]::isFinishing);
        assertEquals("支付成功", toast());
        opened(MyCardActivity.class);
    }

    /** After a WeChat attempt the next pay dialog shows Alipay selected, and confirming it pays with Alipay. */
    @Test
    public void nextPayDialogPaysWithTheAlipayItShows() throws Exception {
        CardDetailActivity[] a = {null};
        Dialog pay = buySecondFaceValue(a);
        click(pay.findViewById(R.id.txt_wxpay));
        click(pay.findViewById(R.id.txt_confirm));
        // A WeChat attempt leaves the screen open, so the test waits until a request has reached
        // the WeChat API before buying again.
        await(() -> WXAPIFactory.lastReqForTest != null);
        click(a[0].findViewById(R.id.txt_buy));
        // The second buy makes a second order, and only after that is the new pay dialog read.
        await(() -> server.t("orders").size() == 2);
        pay = LandDetailActivityTest.niceDialog(a[0]);
        assertTrue(pay.findViewById(R.id.txt_alipay).isSelected());
        click(pay.findViewById(R.id.txt_confirm));
        settle();
        // The second order is stored with pay_type 1, the same value the goods-order test sees for
        // an Alipay attempt.
        assertEquals(1, server.t("orders").get(1).get("pay_type"));
    }
}
