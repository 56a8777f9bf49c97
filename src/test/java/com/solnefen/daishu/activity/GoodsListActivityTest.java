package com.solnefen.daishu.activity;

import static com.solnefen.daishu.MainActivityTest.drag;
import static com.solnefen.daishu.MainActivityTest.main;
import static com.solnefen.daishu.MainActivityTest.row;
import static com.solnefen.daishu.MainActivityTest.shown;
import static com.solnefen.daishu.MainActivityTest.tab;
import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import backend.Backend;
import com.flyco.tablayout.SlidingTabLayout;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import java.util.List;
import org.junit.Test;

public class GoodsListActivityTest extends Harness {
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
        await(() -> vp.getAdapter() != null);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.rv);
    }

    @Test
    public void subCategoryPagesListTheirGoodsThatOpenTheirDetail() {
        GoodsListActivity a = category(0);
        assertEquals("生鲜水果", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        View goods = row(page(a, 0), 0);
        SlidingTabLayout tabs = a.findViewById(R.id.tablayout);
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
        assertEquals("401", opened(TBGoodsDetailActivity.class).getStringExtra("goods_id"));

        GoodsListActivity a = category(1);
        RecyclerView rv = page(a, 0);
        row(rv, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.tablayout).getVisibility());
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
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
        assertEquals(11, rv.getAdapter().getItemCount());
    }
}
