/*
 * Exercises SearchDynamicActivity. The keywords extra starts the first search and fills the box,
 * and words typed then searched from the keyboard replace the rows. Rows handle like and delete,
 * and take back DynamicDetailActivity's result. found() waits until the list has rows and its
 * first title matches, which is the only sign that the reply for the current words has been
 * rendered.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.press;
import static com.solnefen.daishu.Steps.result;
import static com.solnefen.daishu.Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import org.junit.Test;

public class SearchDynamicActivityTest extends Harness {

    private static RecyclerView found(SearchDynamicActivity a, String firstTitle) {
        RecyclerView rv = a.findViewById(R.id.rv);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && firstTitle.equals(title(rv, 0)));
        return rv;
    }

    private static String title(RecyclerView rv, int pos) {
        return ((TextView) row(rv, pos).findViewById(R.id.txt_title)).getText().toString();
    }

    /** As DynamicFragment opens it after words were typed there. */
    private SearchDynamicActivity searched(String words) {
        loggedIn();
        // The words arrive as the keywords extra and are searched at start, without any typing.
        return launch(SearchDynamicActivity.class, new Intent(app, SearchDynamicActivity.class).putExtra("keywords", words));
    }

    @Test
    public void searchesWithTheWordsItWasGivenThenWithTypedOnes() {
        SearchDynamicActivity a = searched("脐橙");
        RecyclerView rv = found(a, "今年的脐橙特别甜");
        assertEquals(1, rv.getAdapter().getItemCount());
        EditText box = a.findViewById(R.id.et_search);
        assertEquals("脐橙", box.getText().toString());
        a.handleData(257, -1, "{\"list\":null}", ""); // a later page without a list keeps the rows
        assertEquals(1, rv.getAdapter().getItemCount());
        type(box, "稻田");
        // The keyboard's search action, not the text change, starts the new search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        found(a, "稻田认养第一天");
        type(box, "西瓜");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> a.findViewById(R.id.loading_view).isShown());
        // Words with no match clear the rows and show the loading/empty view.
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void rowsLikeAndDeleteAndTakeTheDetailsResult() {
        // Empty words list every post, with 稻田认养第一天 first.
        SearchDynamicActivity a = searched("");
        RecyclerView rv = found(a, "稻田认养第一天");
        click(row(rv, 0));
        DynamicDetailActivity d = (DynamicDetailActivity) follow(a);
        await(() -> "0".equals(((TextView) d.findViewById(R.id.txt_like_num)).getText().toString()));
        click(d.findViewById(R.id.txt_like_num));
        await(() -> ((TextView) d.findViewById(R.id.txt_like_num)).isSelected());
        d.onBackPressed();
        // The like made in the detail comes back through its result, so row 0 shows as liked
        // without a reload.
        result(d, a);
        assertTrue(row(rv, 0).findViewById(R.id.txt_like_num).isSelected());
        click(row(rv, 1).findViewById(R.id.txt_like_num));
        // Liking from the row updates its count to 1 in place.
        await(() -> "1".equals(((TextView) row(rv, 1).findViewById(R.id.txt_like_num)).getText().toString()));
        click(row(rv, 1).findViewById(R.id.txt_del));
        press("确定");
        await(() -> rv.getAdapter().getItemCount() == 1);
        // Deleting after confirmation removes both the row and the backend post, leaving one of
        // the two.
        assertEquals(1, server.t("posts").size());
    }
}
