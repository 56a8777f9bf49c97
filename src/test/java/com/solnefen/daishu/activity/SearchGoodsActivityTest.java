/*
 * Robolectric tests of goods search and of the goods code read from the clipboard. Searches are
 * run as the keyboard's search action on the search field, either from the second tab of
 * MainActivity or on SearchGoodsActivity itself. The tests then check the listed rows and which
 * detail screen a tapped row opens, and that pull-up paging appends one more page. A clipboard
 * text of 【DS】 fields opens a NiceDialog whose confirm opens the goods with the sharing uid; texts
 * without a whole code offer no dialog.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.MainActivityTest.drag;
import static com.solnefen.daishu.MainActivityTest.main;
import static com.solnefen.daishu.MainActivityTest.nice;
import static com.solnefen.daishu.MainActivityTest.row;
import static com.solnefen.daishu.MainActivityTest.shown;
import static com.solnefen.daishu.MainActivityTest.tab;
import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import backend.Backend;
import com.othershe.nicedialog.NiceDialog;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import java.util.Base64;
import java.util.List;
import org.junit.Test;

public class SearchGoodsActivityTest extends Harness {

    /**
     * Types the name and then fires IME_ACTION_SEARCH, because the search runs on the editor
     * action and not on each key typed.
     */
    private static void search(EditText e, String name) {
        type(e, name);
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchByNameListsResultsThatOpenTheirDetail() {
        // Starts on MainActivity; tab index 1 is the one whose shown fragment has the et_search
        // field, and a search there opens SearchGoodsActivity.
        MainActivity m = main();
        tab(m, 1);
        search(shown(m).findViewById(R.id.et_search), "脐橙");
        SearchGoodsActivity a = (SearchGoodsActivity) follow(m);
        RecyclerView rv = a.findViewById(R.id.rv);
        // The first match for "脐橙" is goods 101, so the tap below must open GoodsDetailActivity
        // with goods_id "101".
        assertEquals("自营赣南脐橙", text(row(rv, 0), R.id.txt_goods_name));
        click(row(rv, 0));
        assertEquals("101", opened(GoodsDetailActivity.class).getStringExtra("goods_id"));

        // A second search on the results screen reuses the same RecyclerView, so the test waits
        // until row 0 shows the new name instead of reading it straight away.
        search(a.findViewById(R.id.et_search), "T恤");
        await(() -> text(row(rv, 0), R.id.txt_goods_name).equals("淘宝纯棉休闲T恤"));
        assertEquals(1, rv.getAdapter().getItemCount());
        // Goods 401 opens TBGoodsDetailActivity instead of GoodsDetailActivity, so the kind of
        // goods, not the screen it was found on, picks the detail screen.
        click(row(rv, 0));
        assertEquals("401", opened(TBGoodsDetailActivity.class).getStringExtra("goods_id"));
    }

    /**
     * Covers three cases: blank input, a name with no match, and a reply whose list is null.
     */
    @Test
    public void emptySearchIsRefusedAndNoMatchShowsTheEmptyState() {
        loggedIn();
        SearchGoodsActivity a = launch(SearchGoodsActivity.class);
        search(a.findViewById(R.id.et_search), "");
        assertEquals("请输入商品名称查询", toast());
        // A refused blank search sends no request, so the list never gets an adapter.
        assertNull(((RecyclerView) a.findViewById(R.id.rv)).getAdapter());
        search(a.findViewById(R.id.et_search), "榴莲");
        // A search with no match still sets an adapter (with 0 items); waiting for it marks the
        // end of the reply.
        await(() -> ((RecyclerView) a.findViewById(R.id.rv)).getAdapter() != null);
        ViewGroup state = a.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, state.getVisibility());
        // Child 1 of loading_view is the text of the empty state.
        assertEquals("暂无数据", ((TextView) state.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, state.getChildAt(1).getVisibility());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount());
        // Calls handleData directly with a reply whose list is null; the empty text must stay
        // visible, so a null list is treated like an empty one.
        a.handleData(257, -1, "{\"list\":null}", ""); // a null list is no match either
        assertEquals(View.VISIBLE, state.getChildAt(1).getVisibility());
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
        // Adds ten copies of the first goods with ids "110" to "119". Together with the original
        // match this gives 11 results for "脐橙": a full first page of 10 and one more row for the
        // second page.
        List<Backend.Obj> goods = (List<Backend.Obj>) server.data.get("goods");
        for (int i = 0; i < 10; i++) {
            Backend.Obj g = (Backend.Obj) goods.get(0).clone();
            g.put("goods_id", "11" + i);
            goods.add(g);
        }
        loggedIn();
        // The goods_name extra starts the search at launch, with no typing needed.
        SearchGoodsActivity a = launch(SearchGoodsActivity.class, new Intent().putExtra("goods_name", "脐橙"));
        RecyclerView rv = a.findViewById(R.id.rv);
        // Reaching row 9 makes sure the first page has been bound before its size is checked.
        row(rv, 9);
        assertEquals(10, rv.getAdapter().getItemCount());
        // An upward drag of 1500 on the refresh layout is the pull-up that asks for the next page;
        // row 10 then holds the single extra result.
        drag(a.findViewById(R.id.refreshLayout), -1500);
        row(rv, 10);
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    /** A screen (BaseActivity) offers the goods code on the clipboard when it resumes. */
    @Test
    public void clipboardGoodsCodeOffersTheGoods() {
        loggedIn();
        // The goods id "103" and the uid "3" are base64-encoded into the third field and the
        // trailing part; the second field, "年货", is the dialog's message.
        Base64.Encoder b = Base64.getEncoder();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", "【DS】【年货】【" + b.encodeToString("103".getBytes()) + "】" + b.encodeToString("3".getBytes())));
        SearchGoodsActivity a = launch(SearchGoodsActivity.class);
        // nice() returns the NiceDialog shown by the fragment manager, or null when none was
        // shown.
        NiceDialog d = nice(a.getSupportFragmentManager());
        assertEquals("年货", ((TextView) d.getView().findViewById(R.id.message)).getText().toString());
        click(d.getView().findViewById(R.id.ok));
        Intent it = opened(GoodsDetailActivity.class);
        assertEquals("103", it.getStringExtra("goods_id"));
        assertEquals("3", it.getStringExtra("share_uid"));
    }

    /** BaseActivity's copy: the marker without a whole code offers nothing; parts that are no base64 open nothing. */
    @Test
    public void clipboardMarkerWithoutAWholeCodeOffersNoGoods() {
        // Every text is checked again by calling showDialog directly on one running screen,
        // instead of relaunching it each time.
        loggedIn();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        SearchGoodsActivity a = launch(SearchGoodsActivity.class);
        // Each code lacks part of the full form: the marker alone, a title that is not closed, no
        // code field, or a broken field order; none of them may show a dialog.
        for (String code : new String[]{"【DS】", "【DS】】【MTAx】Mg==", "【DS】【年货】", "【DS】【年货】】Mg=="}) {
            cm.setPrimaryClip(ClipData.newPlainText("", code));
            a.showDialog();
            assertNull(code, nice(a.getSupportFragmentManager()));
        }
        // All fields are present, so the dialog shows. "A" cannot be decoded as base64, so
        // confirming starts no activity.
        cm.setPrimaryClip(ClipData.newPlainText("", "【DS】【年货】【A】A"));
        a.showDialog();
        click(nice(a.getSupportFragmentManager()).getView().findViewById(R.id.ok));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
