/*
 * Checks the land tab, tab 0 of MainActivity, through list(), which builds the main activity and
 * returns that tab's RecyclerView. Row 0 of that list is a header holding the banner and menu;
 * land goods sit further down, row 2 among them. Screens started by clicks are read back with
 * opened from Steps.
 */
package com.solnefen.daishu.fragment;

import static com.solnefen.daishu.MainActivityTest.banner;
import static com.solnefen.daishu.MainActivityTest.main;
import static com.solnefen.daishu.MainActivityTest.row;
import static com.solnefen.daishu.MainActivityTest.tabs;
import static com.solnefen.daishu.Steps.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.GoodsDetailActivity;
import com.solnefen.daishu.activity.LandDetailActivity;
import com.solnefen.daishu.activity.WebviewActivity;
import org.junit.Test;

public class LandFragmentTest extends Harness {

    private static RecyclerView list() {
        return tabs(main()).get(0).getView().findViewById(R.id.rv);
    }

    @Test
    public void landGoodsListedUnderTheHeaderOpenTheirLand() {
        View land = row(list(), 2);
        assertEquals("农家现碾大米", ((TextView) land.findViewById(R.id.txt_title)).getText().toString());
        // The land price keeps two decimals, "49.90".
        assertEquals("49.90", ((TextView) land.findViewById(R.id.txt_price)).getText().toString());
        click(land);
        // A land opens LandDetailActivity, not the goods detail, with its goods_id 202.
        assertEquals("202", opened(LandDetailActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void bannerAndMenuOpenByAdvType() {
        View head = row(list(), 0);
        banner(head.findViewById(R.id.banner), 0);
        Intent it = opened(WebviewActivity.class);
        assertEquals(1, it.getIntExtra("type", 0));
        // Banner 0 opens the web view with type 1 and an id ("93") as content.
        assertEquals("93", it.getStringExtra("content"));
        RecyclerView menu = head.findViewById(R.id.rv_menu);
        assertEquals("稻田认养", ((TextView) row(menu, 0).findViewById(R.id.txt)).getText().toString());
        click(row(menu, 1));
        assertEquals("103", opened(GoodsDetailActivity.class).getStringExtra("goods_id"));
        click(row(menu, 2));
        it = opened(WebviewActivity.class);
        // Menu row 2 opens a type-2 web page whose title is the menu entry's name and whose
        // content is its link.
        assertEquals(2, it.getIntExtra("type", 0));
        assertEquals("种植日记", it.getStringExtra("title"));
        assertEquals("http://points.example/diary", it.getStringExtra("content"));
        click(row(menu, 3));
        // Menu row 3 starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
