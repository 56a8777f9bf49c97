/*
 * Tests the user's own posts. The list shows only the user's rows from the fake server's posts
 * table, and a like or delete shows up in the list whether it is done in the row or in
 * DynamicDetailActivity. Changes made in the detail come back through Steps.result, which passes
 * the finished detail's result to the list.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.api;
import static com.solnefen.daishu.Steps.emptyShown;
import static com.solnefen.daishu.Steps.press;
import static com.solnefen.daishu.Steps.result;
import static com.solnefen.daishu.Steps.row;
import static com.solnefen.daishu.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import org.junit.Test;

public class MyDynamicActivityTest extends Harness {

    private static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) row(rv, pos).findViewById(id)).getText().toString();
    }

    @Test
    public void onlyTheUsersOwnPostsLikedAndDeletedInTheList() {
        loggedIn();
        MyDynamicActivity a = launch(MyDynamicActivity.class);
        RecyclerView rv = rows(a, 1);
        assertEquals("今年的脐橙特别甜", text(rv, 0, R.id.txt_title));
        click(row(rv, 0).findViewById(R.id.txt_like_num));
        await(() -> "1".equals(text(rv, 0, R.id.txt_like_num)));
        click(row(rv, 0).findViewById(R.id.txt_del));
        press("确定");
        rows(a, 0);
        // The posts table held two rows, one belonging to another user, so after the user's only
        // post is deleted one row remains on the server.
        assertEquals(1, server.t("posts").size());
    }

    @Test
    public void likeAndDeleteInTheDetailApplyToTheRow() {
        loggedIn();
        // Adds a second post for the user; treads_content is a JSON array of typed content blocks.
        api("treads_set", "treads_title", "新米上市", "treads_content", "[{\"type\":\"1\",\"content\":\"今年的新米到了\"}]");
        MyDynamicActivity a = launch(MyDynamicActivity.class);
        RecyclerView rv = rows(a, 2);
        // The new post lists above the seed post, so row 1 here is the seed post and row 0 the new
        // one.
        click(row(rv, 1));
        DynamicDetailActivity d = (DynamicDetailActivity) follow(a);
        await(() -> "0".equals(((TextView) d.findViewById(R.id.txt_like_num)).getText().toString()));
        click(d.findViewById(R.id.txt_like_num));
        await(() -> ((TextView) d.findViewById(R.id.txt_like_num)).isSelected());
        // Leaving by the back arrow must finish the detail with a result that carries the like
        // state to the list row.
        click(d.findViewById(R.id.iv_left));
        result(d, a);
        assertTrue("1".equals(text(rv, 1, R.id.txt_like_num)) && row(rv, 1).findViewById(R.id.txt_like_num).isSelected());
        click(row(rv, 0));
        DynamicDetailActivity d2 = (DynamicDetailActivity) follow(a);
        // Waits until the delete action shows, which happens only after the detail has loaded.
        await(() -> d2.findViewById(R.id.txt_del).isShown());
        click(d2.findViewById(R.id.txt_del));
        press("确定");
        await(d2::isFinishing);
        result(d2, a);
        rows(a, 1);
        assertEquals("今年的脐橙特别甜", text(rv, 0, R.id.txt_title));
    }

    /** A failed first page ends the spinner; a page whose list is null shows the empty state. */
    @Test
    public void failedOrNullFirstPageEndsTheSpinner() {
        MyDynamicActivity a = offline(MyDynamicActivity.class);
        assertTrue(emptyShown(a));
        // Called directly with a null list to cover the other path into the empty state.
        a.handleData(257, 0, "{\"list\":null}", "");
        assertTrue(emptyShown(a));
    }
}
