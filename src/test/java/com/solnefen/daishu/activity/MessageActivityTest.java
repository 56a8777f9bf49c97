/*
 * Exercises the message list and detail against the fake server's msgs table. It covers the unread
 * dots, opening a message so it is marked read on the server, long-press delete behind a confirm
 * dialog, and a detail request for another user's message. msgs() relies on the first two table
 * rows belonging to the seed user and the third to someone else, so reordering the seed data
 * breaks these tests.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.press;
import static com.solnefen.daishu.Steps.row;
import static com.solnefen.daishu.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import java.util.List;
import org.junit.Test;

public class MessageActivityTest extends Harness {

    /** The seed user's messages, newest first as the list shows them. */
    private List<Backend.Obj> msgs() {
        // Taken fresh on every call, so it reflects the table at the moment of each assertion.
        return server.t("msgs").subList(0, 2);
    }

    @Test
    public void unreadShownAndOpeningOneShowsItAndMarksItRead() {
        loggedIn();
        MessageActivity a = launch(MessageActivity.class);
        RecyclerView rv = rows(a, 2);
        assertEquals("粮仓提粮说明", ((TextView) row(rv, 0).findViewById(R.id.txt_msg_title)).getText().toString());
        assertTrue(row(rv, 0).findViewById(R.id.v_dot).isShown() && row(rv, 1).findViewById(R.id.v_dot).isShown());
        click(row(rv, 0));
        // The dot is hidden on the click itself, before the detail screen opens or the server
        // answers.
        assertFalse(row(rv, 0).findViewById(R.id.v_dot).isShown());
        MessageDetailActivity d = (MessageDetailActivity) follow(a);
        TextView content = d.findViewById(R.id.txt_content);
        await(() -> content.length() > 0);
        assertEquals("粮票可在“鲸宇粮仓”中提取为大米、小米，包邮到家。", content.getText().toString());
        assertEquals("粮仓提粮说明", ((TextView) d.findViewById(R.id.txt_msg_title)).getText().toString());
        assertEquals("0 1", msgs().get(0).get("is_read") + " " + msgs().get(1).get("is_read"));
    }

    @Test
    public void longPressDeletesAfterConfirmUntilTheListIsEmpty() {
        loggedIn();
        MessageActivity a = launch(MessageActivity.class);
        RecyclerView rv = rows(a, 2);
        row(rv, 0).performLongClick();
        press("取消");
        row(rv, 0).performLongClick();
        press("确定");
        rows(a, 1);
        assertEquals("欢迎加入鲸品库", ((TextView) row(rv, 0).findViewById(R.id.txt_msg_title)).getText().toString());
        row(rv, 0).performLongClick();
        press("确定");
        // After the last delete the list reloads empty, and the loading view comes back as the
        // empty state.
        await(() -> a.findViewById(R.id.loading_view).isShown());
        assertTrue(server.t("msgs").stream().noneMatch(m -> "1".equals(m.get("uid") + "")));
        // Calls the activity's response handler directly with a hand-made body, bypassing the
        // server, to cover a reply whose list field is null.
        a.handleData(257, -1, "{\"list\":null}", ""); // a null list is an empty one
        assertTrue(a.findViewById(R.id.loading_view).isShown());
    }

    @Test
    public void someoneElsesMessageIsRefused() {
        loggedIn();
        // Row 2 of the table belongs to another user, and its id is passed as the detail's extra.
        String other = server.t("msgs").get(2).get("msg_id") + "";
        MessageDetailActivity d = launch(MessageDetailActivity.class, new Intent(app, MessageDetailActivity.class).putExtra("msg_id", other));
        await(() -> "记录不存在".equals(toast()));
        assertEquals("", ((TextView) d.findViewById(R.id.txt_content)).getText().toString());
        // The refused read leaves that row's server flag untouched, still the integer 0.
        assertEquals(0, server.t("msgs").get(2).get("is_read"));
    }
}
