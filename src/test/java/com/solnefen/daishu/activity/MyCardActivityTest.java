/*
 * Checks the card wallet screen. It is empty at first, then shows one card after a card order is
 * placed and marked paid on the fake server, and it falls back to the empty state after a failed
 * or listless first page. The order is placed by calling OkHttpUtils directly and reading the raw
 * reply. That reply's order_no goes to server.paid, which produces the card row the screen then
 * lists.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.emptyShown;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.util.OkHttpUtils;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;

public class MyCardActivityTest extends Harness {

    @Test
    public void listsTheCardsBoughtAndPaid() throws Exception {
        loggedIn();
        MyCardActivity empty = launch(MyCardActivity.class);
        // The loading overlay doubles as the empty state: its child at index 1 is the empty
        // message, and the overlay itself stays visible around it.
        ViewGroup overlay = empty.findViewById(R.id.loading_view);
        await(() -> overlay.getChildAt(1).getVisibility() == View.VISIBLE); // "暂无数据"
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // A one-element array lets the callback lambda hand its reply back to the test, which
        // polls until it is set.
        String[] reply = {null};
        // Map.of gives an immutable map, so it is copied into a HashMap before being passed as the
        // request parameters.
        OkHttpUtils.getInstance().post((w, i, r, m) -> reply[0] = r, app, 1, "mfxapi/card_order_set", new HashMap<>(Map.of("card_id", "821")), false);
        await(() -> reply[0] != null);
        server.paid(new JSONObject(reply[0]).getString("order_no"));
        // Read after paid so the card row exists; its code and order number are what the row must
        // show.
        Backend.Obj card = server.t("cards").get(0);
        MyCardActivity a = launch(MyCardActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        await(() -> rv.getChildCount() == 1);
        assertEquals("我的卡包", text(a, R.id.txt_title));
        View row = rv.getChildAt(0);
        assertEquals("全国通用话费卡", ((TextView) row.findViewById(R.id.txt_card_name)).getText().toString());
        assertEquals("兑换码：" + card.get("card_code"), ((TextView) row.findViewById(R.id.txt_code)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.txt_order_no)).getText().toString().endsWith(card.get("order_no").toString()));
    }

    /** A first page that fails (no network) or comes without a list leaves the spinner for the empty state. */
    @Test
    public void failedOrListlessFirstPageShowsTheEmptyState() {
        assertTrue(emptyShown(offline(MyCardActivity.class)));
        MyCardActivity b = launch(MyCardActivity.class);
        // Called directly with a null list, the second way into the empty state.
        b.handleData(257, -1, "{\"list\":null}", "");
        assertTrue(emptyShown(b));
    }
}
