/*
 * Hosts DynamicFragment in a bare AppCompatActivity and drives the feed: likes, deletes, WeChat
 * sharing, detail results, publishing and search. started() logs in, adds the fragment and waits
 * through rows for the two posts the fake server lists. It returns the feed's RecyclerView and
 * keeps the host in a field. follow uses that host to open the screen it started, and result hands
 * that screen's result back to it. That hand-back is how changes made on the detail and publish
 * screens reach the feed rows.
 */
package com.solnefen.daishu.fragment;

import static com.solnefen.daishu.Steps.press;
import static com.solnefen.daishu.Steps.result;
import static com.solnefen.daishu.Steps.row;
import static com.solnefen.daishu.Steps.rows;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.DynamicDetailActivity;
import com.solnefen.daishu.activity.PublishActivity;
import com.solnefen.daishu.activity.SearchDynamicActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The feed, opened by no screen: hosted here in a plain activity. */
public class DynamicFragmentTest extends Harness {
    /**
     * Set by started() or directly by a test, and passed to follow and result to route started
     * screens and their results through this activity.
     */
    private AppCompatActivity host;

    private RecyclerView started() {
        loggedIn();
        host = launch(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DynamicFragment.getInstance()).commitNow();
        // The seeded feed has two posts; row 1 is the user's own and row 0 is not.
        return rows(host, 2);
    }

    @Test
    public void withoutNetworkTheFeedKeepsNoSpinnerAndAReplyWithoutListShowsNone() {
        loggedIn();
        offline();
        host = launch(AppCompatActivity.class);
        DynamicFragment f = DynamicFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Idling lets the failed load finish, after which the loading view must stay hidden.
        idle();
        assertEquals(View.GONE, host.findViewById(R.id.loading_view).getVisibility());
        // handleData is called directly with request code 0x101 and a reply whose list is null.
        // The feed then shows no rows instead of failing.
        f.handleData(0x101, -1, "{\"list\":null}", "");
        rows(host, 0);
    }

    @Test
    public void feedLikesDeletesOwnAndSharesToWeChat() {
        RecyclerView rv = started();
        assertEquals("稻田认养第一天", text(row(rv, 0), R.id.txt_title));
        // Row 0 belongs to someone else, so its delete control is not shown; row 1's is used
        // further down.
        assertFalse(row(rv, 0).findViewById(R.id.txt_del).isShown());
        click(row(rv, 0).findViewById(R.id.txt_like_num));
        // The like count changes only after the server replies, hence the wait. The selected state
        // marks the post as liked.
        await(() -> "1".equals(text(row(rv, 0), R.id.txt_like_num)));
        assertTrue(row(rv, 0).findViewById(R.id.txt_like_num).isSelected());
        click(row(rv, 0).findViewById(R.id.txt_share));
        // txt_pyq sends to the WeChat timeline scene. WXAPIFactory.lastReqForTest holds the
        // request the share produced.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_pyq));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReqForTest;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // Row 0's post id is 72; row 1's is 71, as the image test below shows.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("treads_id=72"));
        click(row(rv, 1).findViewById(R.id.txt_del));
        press("确定");
        rows(host, 1);
        // The delete also reaches the server: its posts table keeps one entry.
        assertEquals(1, server.t("posts").size());
    }

    @Test
    public void detailResultsApplyToTheRowAnImageOpensItForItsRow() {
        RecyclerView rv = started();
        // Tapping the first image of row 1 opens a screen with that post's treads_id 71 and the
        // row index 1 in pos.
        click(((RecyclerView) row(rv, 1).findViewById(R.id.rv_img)).getChildAt(0));
        Intent it = shadowOf(host).getNextStartedActivity();
        assertEquals("71 1", it.getStringExtra("treads_id") + " " + it.getIntExtra("pos", -1));
        click(row(rv, 0));
        DynamicDetailActivity d = (DynamicDetailActivity) follow(host);
        // Waiting for the count "0" ensures the detail has loaded before it is liked.
        await(() -> "0".equals(((TextView) d.findViewById(R.id.txt_like_num)).getText().toString()));
        click(d.findViewById(R.id.txt_like_num));
        await(() -> ((TextView) d.findViewById(R.id.txt_like_num)).isSelected());
        // Going back returns the like to the feed. Row 0 shows count 1 from the result alone,
        // without a reload.
        d.onBackPressed();
        result(d, host);
        assertEquals("1", text(row(rv, 0), R.id.txt_like_num));
        click(row(rv, 1));
        DynamicDetailActivity own = (DynamicDetailActivity) follow(host);
        await(() -> own.findViewById(R.id.txt_del).isShown());
        click(own.findViewById(R.id.txt_del));
        press("确定");
        // Deleting from the detail finishes that screen. Its result removes the post from the
        // feed, leaving one row.
        await(own::isFinishing);
        result(own, host);
        rows(host, 1);
    }

    @Test
    public void publishingReloadsTheFeed() {
        RecyclerView rv = started();
        click(host.findViewById(R.id.txt_publish));
        PublishActivity p = (PublishActivity) follow(host);
        type(p.findViewById(R.id.et_title), "新米上市");
        RecyclerView blocks = p.findViewById(R.id.rv);
        // The body goes into the first content block of the editor's list; txt_right then submits.
        type(row(blocks, 0).findViewById(R.id.et_content), "今年的新米到了");
        click(p.findViewById(R.id.txt_right));
        await(p::isFinishing);
        // The publish result reloads the feed: three rows, with the new post on top.
        result(p, host);
        rows(host, 3);
        assertEquals("新米上市", text(row(rv, 0), R.id.txt_title));
    }

    @Test
    public void searchOpensWithTheTypedWordsOnlyWhenThereAreSome() {
        started();
        EditText search = host.findViewById(R.id.et_search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty search only shows this prompt.
        assertEquals("请输入动态标题查询", toast());
        type(search, "脐橙");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent it = shadowOf(host).getNextStartedActivity();
        // Class name and keywords are joined so one comparison checks both the target screen and
        // the typed word.
        assertEquals(SearchDynamicActivity.class.getName() + " 脐橙", it.getComponent().getClassName() + " " + it.getStringExtra("keywords"));
    }
}
