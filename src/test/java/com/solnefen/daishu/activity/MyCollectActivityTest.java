/*
 * Checks the favourites screen: two goods collected through the API show as rows that open
 * GoodsDetailActivity, and a long press uncollects only after the dialog is confirmed.
 * longPressAndAnswer opens the dialog, runs pending looper work, and taps the button whose text
 * matches the answer.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.api;
import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.activity.GoodsDetailActivityTest.withText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyCollectActivityTest extends Harness {

    private static void longPressAndAnswer(View row, String answer) {
        row.performLongClick();
        // Pending main-looper work runs first so the dialog is in place before it is read.
        idle();
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer));
    }

    @Test
    public void collectedGoodsOpenAndLongPressUncollectsAfterConfirm() throws Exception {
        loggedIn();
        api("collect_goods_set", "goods_id", "101");
        api("collect_goods_set", "goods_id", "102");
        MyCollectActivity a = launch(MyCollectActivity.class);
        ViewGroup rv = a.findViewById(R.id.rv);
        await(() -> rv.getChildCount() == 2);
        // Row 0 is goods 102, the one collected last, so the list runs newest first.
        assertEquals("有机蔬菜礼盒", ((TextView) rv.getChildAt(0).findViewById(R.id.txt_goods_name)).getText().toString());
        assertEquals("¥79.2", ((TextView) rv.getChildAt(0).findViewById(R.id.txt_price)).getText().toString());
        click(rv.getChildAt(0));
        Intent next = opened(GoodsDetailActivity.class);
        assertEquals("102", next.getStringExtra("goods_id"));

        longPressAndAnswer(rv.getChildAt(1), "取消");
        assertEquals(2, server.t("collects").size());
        // Confirming on row 1 removes goods 101, leaving 102 both on the server and in the list.
        longPressAndAnswer(rv.getChildAt(1), "确定");
        await(() -> "已取消收藏".equals(toast()) && rv.getChildCount() == 1);
        assertEquals("102", server.t("collects").get(0).get("goods_id"));
        longPressAndAnswer(rv.getChildAt(0), "确定");
        await(() -> server.t("collects").isEmpty() && rv.getChildCount() == 0);
    }
}
