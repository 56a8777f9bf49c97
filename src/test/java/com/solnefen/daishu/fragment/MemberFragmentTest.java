/*
 * Drives the member tab of MainActivity against the in-memory backend. It reads the package rows
 * the server lists and checks their sold and stock texts and the intents a tap starts. It also
 * feeds the fragment a reply with a null list and pulls the list up to fetch a second page. vip()
 * assumes tab 2 shows this list.
 */
package com.solnefen.daishu.fragment;

import static com.solnefen.daishu.MainActivityTest.drag;
import static com.solnefen.daishu.MainActivityTest.main;
import static com.solnefen.daishu.MainActivityTest.row;
import static com.solnefen.daishu.MainActivityTest.tab;
import static com.solnefen.daishu.MainActivityTest.shown;
import static com.solnefen.daishu.MainActivityTest.tabs;
import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.JDWebviewActivity;
import com.solnefen.daishu.activity.PackageDetailActivity;
import java.util.List;
import org.junit.Test;

public class MemberFragmentTest extends Harness {

    private static View vip() {
        MainActivity a = main();
        tab(a, 2);
        return shown(a);
    }

    @Test
    public void memberGoodsShowSoldAndStockAndOpenTheirPackage() {
        View v = vip();
        RecyclerView rv = v.findViewById(R.id.rv);
        // Row 0 holds the card banner, whose iv_card opens the JD web view below. Rows 1 and 2 are
        // the first two packages: one with stock left, one without.
        View goods = row(rv, 1), soldOut = row(rv, 2);
        assertEquals("VIP会员礼包", text(goods, R.id.txt_goods_name));
        assertEquals("已售出56件", text(goods, R.id.txt_sale_num));
        assertEquals("库存44件", text(goods, R.id.txt_stock_num));
        ProgressBar bar = goods.findViewById(R.id.progress);
        // Progress 44 of a maximum 100 equals both the stock count and its share of sold plus
        // stock, 44 / (56 + 44), so this data cannot tell the two readings apart.
        assertEquals(100, bar.getMax());
        assertEquals(44, bar.getProgress());
        assertEquals("已售馨", text(soldOut, R.id.txt_stock_num));
        assertEquals(ContextCompat.getColor(app, R.color.color_bb), ((TextView) soldOut.findViewById(R.id.txt_price)).getCurrentTextColor());
        click(goods);
        Intent it = opened(PackageDetailActivity.class);
        assertEquals("301", it.getStringExtra("goods_id"));
        assertEquals("1", it.getStringExtra("is_member_goods"));
        click(row(rv, 0).findViewById(R.id.iv_card));
        opened(JDWebviewActivity.class);
    }

    @Test
    public void aReplyWhoseListIsNullKeepsTheGoodsShown() {
        MainActivity a = main();
        tab(a, 2);
        RecyclerView rv = shown(a).findViewById(R.id.rv);
        // Row 1 is reached first so that the count below is taken after the first page is shown.
        row(rv, 1);
        int n = rv.getAdapter().getItemCount();
        ((MemberFragment) tabs(a).get(1)).handleData(257, -1, "{\"list\":null}", "");
        assertEquals(n, rv.getAdapter().getItemCount());
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
        // Ten copies of the first package get goods ids 310 to 319. The server pages by ten, so
        // the first page of ten plus the banner gives 11 items, and the second page's two give 13.
        // That count only holds with two seed packages.
        List<Backend.Obj> packages = (List<Backend.Obj>) server.data.get("packages");
        for (int i = 0; i < 10; i++) {
            Backend.Obj p = (Backend.Obj) packages.get(0).clone();
            p.put("goods_id", "31" + i);
            packages.add(p);
        }
        View v = vip();
        RecyclerView rv = v.findViewById(R.id.rv);
        row(rv, 10);
        assertEquals(11, rv.getAdapter().getItemCount());
        // A drag of -1500 pulls the list upward past its end, which asks for the next page.
        drag(v.findViewById(R.id.refreshLayout), -1500);
        row(rv, 12);
        assertEquals(13, rv.getAdapter().getItemCount());
    }
}
