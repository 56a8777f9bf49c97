/*
 * Tests the home tab of MainActivity, tab index 1, through helpers from MainActivityTest. home()
 * builds the main activity, switches to tab 1, keeps the activity in a and returns that tab's
 * fragment view. Each test then exercises one part of the page: the goods list, banners and menu,
 * the message dot, search, pull-to-refresh, or the clipboard goods code. Started screens are read
 * back with opened from Steps. Clipboard dialogs are looked up with nice on the fragment's child
 * fragment manager.
 */
package com.solnefen.daishu.fragment;

import static com.solnefen.daishu.MainActivityTest.banner;
import static com.solnefen.daishu.MainActivityTest.drag;
import static com.solnefen.daishu.MainActivityTest.main;
import static com.solnefen.daishu.MainActivityTest.nice;
import static com.solnefen.daishu.MainActivityTest.row;
import static com.solnefen.daishu.MainActivityTest.tab;
import static com.solnefen.daishu.MainActivityTest.tabs;
import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.flyco.tablayout.CommonTabLayout;
import com.othershe.nicedialog.NiceDialog;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.GoodsDetailActivity;
import com.solnefen.daishu.activity.GoodsListActivity;
import com.solnefen.daishu.activity.MessageActivity;
import com.solnefen.daishu.activity.SearchGoodsActivity;
import com.solnefen.daishu.activity.WebviewActivity;
import com.solnefen.daishu.bean.IndexMenuBean;
import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class IndexFragmentTest extends Harness {
    /**
     * The activity from the latest home() call; tests read tab selection and the tab fragments
     * through it.
     */
    private MainActivity a;

    private View home() {
        a = main();
        tab(a, 1);
        // tabs(a) lists the tab fragments by index, so index 1 is the home fragment whose view the
        // tests search.
        return tabs(a).get(1).getView();
    }

    @Test
    public void homeListsRecommendedGoodsThatOpenTheirDetail() {
        // The qualifiers are set before home() builds the activity, so the layout is measured at
        // this size.
        RuntimeEnvironment.setQualifiers("w411dp-h891dp"); // a phone tall enough to show every row
        View v = home();
        RecyclerView rv = v.findViewById(R.id.rv);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        // Idling the main looper for 100 ms lets pending layout passes run before the children are
        // counted.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(3, rv.getChildCount()); // every row, inside the ScrollView
        View goods = row(rv, 0);
        assertEquals("自营赣南脐橙", text(goods, R.id.txt_goods_name));
        // The market price is shown with the ¥ sign in front.
        assertEquals("¥39.9", text(goods, R.id.txt_market_price));
        // One indicator dot is added per banner; the seeded banners are the two clicked at indices
        // 0 and 1 in the next test.
        assertEquals(2, ((ViewGroup) v.findViewById(R.id.ll_dot)).getChildCount());
        click(goods);
        assertEquals("101", opened(GoodsDetailActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void bannerOpensByAdvTypeAndMenuByCateMode() {
        View v = home();
        RecyclerView menu = v.findViewById(R.id.rv_menu);
        // Reaching row 5 first means the menu is bound with all its entries before anything on the
        // page is clicked.
        row(menu, 5);
        banner(v.findViewById(R.id.banner), 0);
        assertEquals("101", opened(GoodsDetailActivity.class).getStringExtra("goods_id"));
        // Banner 1 opens the web view with type 1 and an id ("92") as content rather than a link.
        banner(v.findViewById(R.id.banner), 1);
        Intent it = opened(WebviewActivity.class);
        assertEquals(1, it.getIntExtra("type", 0));
        assertEquals("92", it.getStringExtra("content"));

        // Menu rows open by their cate mode. Row 2 is a goods list for cate_id 3, row 3 a type-5
        // web page, row 4 only a toast. Row 5 switches the main activity to tab 2.
        click(row(menu, 2));
        assertEquals("3", ((IndexMenuBean) opened(GoodsListActivity.class).getSerializableExtra("menuBean")).getCate_id());
        click(row(menu, 3));
        it = opened(WebviewActivity.class);
        assertEquals(5, it.getIntExtra("type", 0));
        assertEquals("http://points.example/mall", it.getStringExtra("content"));
        click(row(menu, 4));
        assertEquals("敬请期待", toast());
        click(row(menu, 5));
        // Row 5 switches tabs in the main activity: tab 2 becomes current and shown while the home
        // fragment is hidden.
        assertEquals(2, ((CommonTabLayout) a.findViewById(R.id.tablayout)).getCurrentTab());
        assertFalse(tabs(a).get(2).isHidden());
        assertTrue(tabs(a).get(1).isHidden());
    }

    @Test
    public void messageIconShowsTheUnreadDotAndOpensMessages() {
        View v = home();
        // The unread dot appears only after its reply arrives, hence the wait.
        await(() -> v.findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE);
        click(v.findViewById(R.id.iv_msg));
        opened(MessageActivity.class);
    }

    @Test
    public void searchOpensTheSearchScreenWithTheTypedName() {
        View v = home();
        EditText search = v.findViewById(R.id.et_search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入商品名称查询", toast());
        // Nothing is started for an empty search.
        assertNull(shadowOf(app).getNextStartedActivity());
        type(search, "脐橙");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("脐橙", opened(SearchGoodsActivity.class).getStringExtra("goods_name"));
        // A plain click on the field also opens the search screen, but without a goods_name.
        click(search);
        assertNull(opened(SearchGoodsActivity.class).getStringExtra("goods_name"));
    }

    @Test
    public void homeWithoutBannersAndAFailedRefreshStillSettle() {
        // An empty banner list must not stop the page from loading.
        server.data.put("home_adv", new ArrayList<>());
        View v = home();
        // Waiting for the first goods row before going offline means only the pull-to-refresh
        // request fails.
        row(v.findViewById(R.id.rv), 0);
        offline();
        // A 1500-pixel pull triggers the refresh. Child 1 of the header is its label, which still
        // reads refresh finished after the failed request.
        drag(v.findViewById(R.id.refreshLayout), 1500);
        assertEquals("刷新完成", ((TextView) ((ViewGroup) v.findViewById(R.id.header)).getChildAt(1)).getText().toString());
    }

    /** 【DS】【name】【base64 goods_id】base64 uid on the clipboard: the dialog shows when the page resumes. */
    @Test
    public void clipboardGoodsCodeOffersTheGoods() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        Base64.Encoder b = Base64.getEncoder();
        // The code has four pieces: the marker, the goods name, then goods id "101" and uid "2",
        // each base64-encoded by the encoder above.
        cm.setPrimaryClip(ClipData.newPlainText("", "【DS】【赣南脐橙】【" + b.encodeToString("101".getBytes()) + "】" + b.encodeToString("2".getBytes())));
        // The clip is placed before the page opens, so the check runs when the page resumes.
        home();
        NiceDialog d = nice(tabs(a).get(1).getChildFragmentManager());
        assertEquals("赣南脐橙", text(d.getView(), R.id.message));
        // The clipboard is emptied once the dialog shows, so the same code is not offered again.
        assertEquals("", cm.getText().toString());
        click(d.getView().findViewById(R.id.ok));
        Intent it = opened(GoodsDetailActivity.class);
        assertEquals("101", it.getStringExtra("goods_id"));
        // The uid piece becomes share_uid for the goods detail.
        assertEquals("2", it.getStringExtra("share_uid"));

        // Text without the marker offers no dialog on tab 2's fragment.
        cm.setPrimaryClip(ClipData.newPlainText("", "赣南脐橙 101"));
        tab(a, 2);
        assertNull(nice(tabs(a).get(2).getChildFragmentManager()));
    }

    /** The marker without a whole code (a part missing or empty) offers nothing; parts that are no base64 open nothing. */
    @Test
    public void clipboardMarkerWithoutAWholeCodeOffersNoGoods() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        home();
        IndexFragment f = (IndexFragment) tabs(a).get(1);
        for (String code : new String[]{"【DS】", "【DS】】【MTAx】Mg==", "【DS】【赣南脐橙】", "【DS】【赣南脐橙】】Mg=="}) {
            cm.setPrimaryClip(ClipData.newPlainText("", code));
            // showDialog is called directly to rerun the clipboard check without resuming the
            // page.
            f.showDialog();
            // Each code is passed as the assertion message, so a failure names the input that
            // wrongly opened a dialog.
            assertNull(code, nice(f.getChildFragmentManager()));
        }
        // Single-character pieces are not valid base64. The dialog still appears, but OK then
        // starts no screen.
        cm.setPrimaryClip(ClipData.newPlainText("", "【DS】【赣南脐橙】【A】A"));
        f.showDialog();
        click(nice(f.getChildFragmentManager()).getView().findViewById(R.id.ok));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
