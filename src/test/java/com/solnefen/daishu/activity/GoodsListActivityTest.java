/*
 * Covers the category screen opened from the home menu: a ViewPager of goods-list fragments, one
 * per sub-category, with a tab bar. It also covers the fragment alone offline, a page surviving
 * recreation, and loading the next page by pulling up. category opens a menu entry from a home
 * screen kept in main. page reads the list of pager page i once the adapter exists.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.MainActivityTest.drag;
import static com.solnefen.daishu.MainActivityTest.main;
import static com.solnefen.daishu.MainActivityTest.row;
import static com.solnefen.daishu.MainActivityTest.shown;
import static com.solnefen.daishu.MainActivityTest.tab;
import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import backend.Backend;
import com.flyco.tablayout.SlidingTabLayout;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import com.solnefen.daishu.fragment.GoodsListFragment;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GoodsListActivityTest extends Harness {
    /**
     * Created on the first category call and reused afterwards, so one test can open several
     * categories from the same home screen.
     */
    private MainActivity main;

    /** Taps home menu entry i and opens the category screen it starts. */
    private GoodsListActivity category(int i) {
        if (main == null) {
            main = main();
            tab(main, 1);
        }
        click(row(shown(main).findViewById(R.id.rv_menu), i));
        return (GoodsListActivity) follow(main);
    }

    /** The goods list of page i. */
    private static RecyclerView page(GoodsListActivity a, int i) {
        ViewPager vp = a.findViewById(R.id.view_pager);
        // The adapter is set asynchronously, so it is awaited before page i is read.
        await(() -> vp.getAdapter() != null);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.rv);
    }

    @Test
    public void withoutNetworkAGoodsPageKeepsNoSpinnerAndAReplyWithoutListShowsNone() {
        loggedIn();
        offline();
        AppCompatActivity host = launch(AppCompatActivity.class);
        // Hosts the fragment in a bare activity with category arguments 1 and 11, so no category
        // screen or pager is involved.
        GoodsListFragment f = GoodsListFragment.getInstance("1", "11");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        // Offline, the loading view must already be gone after the failed request.
        assertEquals(View.GONE, host.findViewById(R.id.loading_view).getVisibility());
        // A reply whose list is null is passed straight to handleData, and the adapter ends with
        // zero rows.
        f.handleData(257, -1, "{\"list\":null}", "");
        assertEquals(0, ((RecyclerView) host.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void aPageRecreatedAfterRotationStillListsItsCategory() {
        main = main();
        tab(main, 1);
        click(row(shown(main).findViewById(R.id.rv_menu), 0));
        // Builds the category screen from the intent the home screen started. A controller is used
        // so the screen can be recreated as on rotation.
        ActivityController<GoodsListActivity> c = Robolectric.buildActivity(GoodsListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        try {
            RecyclerView before = page(c.get(), 0);
            await(() -> before.getAdapter() != null);
            int n = before.getAdapter().getItemCount();
            c.recreate();
            ViewPager vp = c.get().findViewById(R.id.view_pager);
            await(() -> vp.getAdapter() != null);
            // After recreate, the pager reuses the fragment restored under the tag
            // FragmentPagerAdapter gives page 0. So that fragment, not one from getItem, holds the
            // list on screen.
            RecyclerView rv = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView().findViewById(R.id.rv);
            await(() -> rv.getAdapter() != null);
            assertEquals(n, rv.getAdapter().getItemCount());
            assertEquals("自营赣南脐橙", text(row(rv, 0), R.id.txt_goods_name));
        } finally {
            // Destroying in finally leaves no activity running even when an assertion fails.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void subCategoryPagesListTheirGoodsThatOpenTheirDetail() {
        GoodsListActivity a = category(0);
        assertEquals("生鲜水果", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        View goods = row(page(a, 0), 0);
        SlidingTabLayout tabs = a.findViewById(R.id.tablayout);
        // Two sub-categories give two tabs, one page each.
        assertEquals(2, tabs.getTabCount());
        assertEquals("水果", tabs.getTitleView(0).getText().toString());
        assertEquals("自营赣南脐橙", text(goods, R.id.txt_goods_name));
        click(goods);
        assertEquals("101", opened(GoodsDetailActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void taobaoCategoryOpensTaobaoDetailAndACategoryWithoutSubsHasOnePage() {
        View goods = row(page(category(2), 0), 0);
        assertEquals("淘宝纯棉休闲T恤", text(goods, R.id.txt_goods_name));
        click(goods);
        // This category's goods open TBGoodsDetailActivity rather than GoodsDetailActivity.
        assertEquals("401", opened(TBGoodsDetailActivity.class).getStringExtra("goods_id"));

        GoodsListActivity a = category(1);
        RecyclerView rv = page(a, 0);
        row(rv, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Category 1 has no sub-categories: it has a single page with one goods and the tab bar
        // hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tablayout).getVisibility());
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
        // Ten copies of the first goods, with ids 110 to 119, are added to the server data. The
        // cast is unchecked.
        List<Backend.Obj> goods = (List<Backend.Obj>) server.data.get("goods");
        for (int i = 0; i < 10; i++) {
            Backend.Obj g = (Backend.Obj) goods.get(0).clone();
            g.put("goods_id", "11" + i);
            goods.add(g);
        }
        GoodsListActivity a = category(0);
        RecyclerView rv = page(a, 0);
        row(rv, 9);
        assertEquals(10, rv.getAdapter().getItemCount());
        drag(a.findViewById(R.id.refreshLayout), -1500);
        row(rv, 10);
        // The first load shows 10 rows. Dragging the refresh layout up by 1500 px loads the next
        // page, and the list grows to 11.
        assertEquals(11, rv.getAdapter().getItemCount());
    }
}
