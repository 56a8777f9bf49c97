/*
 * Tests the post detail screen. `open` launches it for a post id and a list position and waits
 * until the loading view is hidden, and `post` finds a backend post by treads_id or returns null.
 * The tests cover liking and unliking with the result handed back for the list row, deleting one's
 * own post after a confirm dialog, tapping an image to open the pager at that image, and sharing
 * to a WeChat chat.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.api;
import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.press;
import static com.solnefen.daishu.Steps.row;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import backend.Backend;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DynamicDetailActivityTest extends Harness {

    /** The post as a list opens it: its id and the row's place. */
    private DynamicDetailActivity open(String id, int pos) {
        DynamicDetailActivity a = launch(DynamicDetailActivity.class, new Intent(app, DynamicDetailActivity.class)
                .putExtra("treads_id", id).putExtra("pos", pos));
        await(() -> !a.findViewById(R.id.loading_view).isShown());
        return a;
    }

    private Backend.Obj post(String id) {
        // The id is compared on the left, so a row without a treads_id simply does not match.
        for (Backend.Obj o : server.t("posts")) if (id.equals(o.get("treads_id"))) return o;
        return null;
    }

    @Test
    public void likeAndUnlikeThenBackReturnsTheStateForTheRow() {
        loggedIn();
        DynamicDetailActivity a = open("72", 3);
        // Joining the three texts with | lets one assertion report all of them at once.
        assertEquals("稻田认养第一天|李大山|0", text(a, R.id.txt_trend_title) + "|" + text(a, R.id.txt_name) + "|" + text(a, R.id.txt_like_num));
        assertEquals(View.GONE, a.findViewById(R.id.txt_del).getVisibility()); // not the user's own post
        TextView like = a.findViewById(R.id.txt_like_num);
        click(like);
        await(() -> "1".equals(like.getText().toString()));
        // After one like, the post's praise list holds exactly "1" and the like count is shown as
        // selected.
        assertTrue(like.isSelected() && List.of("1").equals(post("72").get("praise")));
        click(like);
        await(() -> "0".equals(like.getText().toString()));
        // Unliking shows a toast, and the third tap likes again so that the final state is liked.
        assertEquals("取消点赞", toast());
        click(like);
        await(() -> "1".equals(like.getText().toString()));
        click(a.findViewById(R.id.iv_left));
        // Going back through the title icon sets result 8194 with pos, is_praise and praise_num;
        // "3 1 1" means row 3, liked, one like.
        assertEquals(8194, shadowOf(a).getResultCode());
        Intent back = shadowOf(a).getResultIntent();
        assertEquals("3 1 1", back.getIntExtra("pos", -1) + " " + back.getIntExtra("is_praise", -1) + " " + back.getIntExtra("praise_num", -1));
    }

    @Test
    public void backAfterLikingReturnsTheStateForTheRow() {
        loggedIn();
        DynamicDetailActivity a = open("72", 3);
        click(a.findViewById(R.id.txt_like_num));
        await(() -> "1".equals(text(a, R.id.txt_like_num)));
        // The back key must hand back the same result as the title icon.
        a.onBackPressed();
        assertEquals(8194, shadowOf(a).getResultCode());
        Intent back = shadowOf(a).getResultIntent();
        assertEquals("3 1 1", back.getIntExtra("pos", -1) + " " + back.getIntExtra("is_praise", -1) + " " + back.getIntExtra("praise_num", -1));
    }

    @Test
    public void ownPostIsDeletedAfterConfirm() {
        loggedIn();
        DynamicDetailActivity a = open("71", 2);
        // The delete button is visible on post 71, while it is hidden on post 72 in the like test.
        click(a.findViewById(R.id.txt_del));
        // Cancelling the confirm dialog keeps the post and the screen; only confirming deletes.
        press("取消");
        assertFalse(a.isFinishing());
        click(a.findViewById(R.id.txt_del));
        press("确定");
        await(a::isFinishing);
        // A deletion returns 8193 rather than the 8194 of a like update, together with the row's
        // position.
        assertEquals(8193, shadowOf(a).getResultCode());
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("pos", -1));
        assertEquals(null, post("71"));
    }

    @Test
    public void imagesOpenThePagerAtTheTappedOneAndShareGoesToWeChat() {
        loggedIn();
        // The new post's blocks are text, image, image, text, and it is the third row in the posts
        // table.
        api("treads_set", "treads_title", "插秧", "treads_content", "[{\"type\":\"1\",\"content\":\"一\"},{\"type\":\"2\",\"content\":\"/a.png\"},"
                + "{\"type\":\"2\",\"content\":\"/b.png\"},{\"type\":\"1\",\"content\":\"二\"}]");
        DynamicDetailActivity a = open(server.t("posts").get(2).get("treads_id") + "", 0);
        // Row 2 is the second image, and the pager's position counts only images, which gives 1.
        click(row(a.findViewById(R.id.rv), 2));
        Intent pager = opened(ImagePagerActivity.class);
        // Image paths are sent to the pager prefixed with Backend.HOST.
        assertEquals(List.of(Backend.HOST + "/a.png", Backend.HOST + "/b.png"), pager.getStringArrayListExtra("urls"));
        assertEquals(1, pager.getIntExtra("position", -1)); // the second image
        click(a.findViewById(R.id.txt_share));
        // The WeChat option of the share dialog sends a webpage to a chat session, with the post's
        // title as its description.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_wx));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReqForTest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("插秧", req.message.description);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/daishupub/treads?treads_id=" + server.t("posts").get(2).get("treads_id")));
    }
}
