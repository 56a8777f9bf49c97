/*
 * Checks TBOrderActivity's tabs of Taobao orders against the in-memory backend. It covers each
 * row's texts and colours by status, the tab titles' colours, a tab rebuilt after recreation, the
 * no-network case and loading a second page. tab(i) reads the field a, so a must hold the current
 * activity before each use, including after recreate().
 */
package com.solnefen.daishu.fragment;

import static com.solnefen.daishu.Steps.row;
import static com.solnefen.daishu.fragment.OrderFragmentTest.obj;
import static com.solnefen.daishu.fragment.OrderFragmentTest.pull;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.flyco.tablayout.SlidingTabLayout;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.TBOrderActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TBOrderFragmentTest extends Harness {
    private TBOrderActivity a;

    /** The list of tab i once its first page arrived. */
    private RecyclerView tab(int i) {
        View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
        RecyclerView rv = page.findViewById(R.id.rv);
        await(() -> rv.getAdapter() != null);
        return rv;
    }

    private static TextView text(RecyclerView rv, int row, int id) {
        return row(rv, row).findViewById(id);
    }

    @Test
    public void tabsListTaobaoOrdersWithTheTextAndColourOfTheirStatus() {
        loggedIn();
        a = launch(TBOrderActivity.class);
        RecyclerView all = tab(0);
        // The seed user's three Taobao orders appear on the all tab, one per status, as their
        // texts below show.
        assertEquals(3, all.getAdapter().getItemCount());
        assertEquals("订单编号：TB2024030100001", text(all, 0, R.id.txt_order_no).getText().toString());
        assertEquals("付款时间：2024-03-01 20:11:00", text(all, 0, R.id.txt_pay_time).getText().toString());
        assertEquals("￥ 59 ×1 5.9", text(all, 0, R.id.txt_price).getText() + " " + text(all, 0, R.id.txt_num).getText() + " " + text(all, 0, R.id.txt_income).getText());
        assertEquals("淘宝纯棉休闲T恤", text(all, 0, R.id.txt_goods_name).getText().toString());
        assertEquals("(已付款，确认收货后次月25号可提现）", text(all, 0, R.id.txt_desc).getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), text(all, 0, R.id.txt_income).getCurrentTextColor());
        assertEquals("(已结算，可提现）", text(all, 1, R.id.txt_desc).getText().toString());
        assertEquals("(订单已失效，无法获得佣金）", text(all, 2, R.id.txt_desc).getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.color_66), text(all, 2, R.id.txt_label).getCurrentTextColor());
        // The tab layout's first child is the strip holding one view per tab; child 3 is the
        // fourth tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tablayout)).getChildAt(0);
        click(tabs.getChildAt(3));
        SlidingTabLayout titles = a.findViewById(R.id.tablayout); // readable on its white background
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), titles.getTitleView(3).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.color_66), titles.getTitleView(0).getCurrentTextColor());
        // The server reads tabstatus as an index into empty, 待结算, 已结算 and 已失效, and keeps orders
        // whose tab status starts with it. So tab 3 lists the one invalid seed order, and tab 0,
        // with the empty prefix, lists all three.
        RecyclerView invalid = tab(3);
        assertEquals(1, invalid.getAdapter().getItemCount());
        assertEquals("订单编号：TB2024021500003", text(invalid, 0, R.id.txt_order_no).getText().toString());
    }

    @Test
    public void aTabRecreatedAfterRotationStillListsItsOwnStatus() {
        loggedIn();
        ActivityController<TBOrderActivity> c = Robolectric.buildActivity(TBOrderActivity.class).setup();
        try {
            a = c.get();
            // Tab 3 is selected before recreation so that its fragment exists and has to come back
            // with its own filter.
            click(((ViewGroup) ((ViewGroup) a.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(3));
            assertEquals(1, tab(3).getAdapter().getItemCount());
            c.recreate();
            // a is reassigned because recreate() replaces the activity instance that tab() reads.
            a = c.get();
            assertEquals(1, tab(3).getAdapter().getItemCount());
        } finally {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void aFirstRequestWithoutNetworkLeavesNoSpinnerAndAReplyWithoutListShowsNone() {
        loggedIn();
        offline();
        a = launch(TBOrderActivity.class);
        idle();
        TBOrderFragment f = (TBOrderFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        assertEquals(View.GONE, f.getView().findViewById(R.id.loading_view).getVisibility());
        assertEquals("暂无网络", toast());
        // An empty object and a null list are both replies without a list, and neither may add
        // rows.
        f.handleData(257, -1, "{}", "");
        f.handleData(257, -1, "{\"list\":null}", "");
        assertEquals(0, ((RecyclerView) f.getView().findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() {
        loggedIn();
        // Adds ten orders for uid 1 after the three seed ones. Listed newest first, page one holds
        // the ten new ones and page two the three seed orders, 13 in all.
        for (int i = 0; i < 10; i++)
            server.t("tb_orders").add(obj("oid", "9" + i, "uid", "1", "order_no", "TB9" + i, "order_title", "马克杯", "cover_img", "", "cate_flag", "天猫",
                    "pay_time", "2024-03-02 08:00:00", "pay_amount", 39.0, "order_num", "1", "income", "3.90", "order_self_commission", 3.9, "tab_status", "待结算"));
        a = launch(TBOrderActivity.class);
        RecyclerView all = tab(0);
        assertEquals(10, all.getAdapter().getItemCount());
        // Reaching row 9 puts the list at its last loaded row before the upward pull.
        row(all, 9);
        pull(all, -200);
        await(() -> all.getAdapter().getItemCount() == 13);
    }
}
