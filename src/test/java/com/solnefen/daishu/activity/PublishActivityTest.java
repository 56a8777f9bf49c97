/*
 * Builds a post in PublishActivity from a title and a list of text and photo blocks, feeding
 * photos back the way the gallery picker would. It then checks the post the backend stores,
 * including that a photo block holds the URL of the uploaded bytes. picked() clears the gallery's
 * tap guard, taps add-image, and writes each photo to a temp file used as its compressed path. It
 * then answers the recorded picker launch with the media list. Validation failures and offline
 * failures must leave the backend at its two seeded posts and the screen open.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.press;
import static com.solnefen.daishu.Steps.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PublishActivityTest extends Harness {

    /** Photos picked in PictureSelector, handed back as it does. */
    private void picked(PublishActivity a, byte[]... photos) throws Exception {
        // Zeroing the static guard lets a second picked() in the same test register its tap.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime"); // the gallery's own 800 ms double-tap guard
        last.setAccessible(true);
        last.setLong(null, 0);
        click(a.findViewById(R.id.iv_add_image));
        List<LocalMedia> media = new ArrayList<>();
        for (byte[] b : photos) {
            LocalMedia m = new LocalMedia();
            File f = File.createTempFile("photo", ".png", app.getCacheDir());
            Files.write(f.toPath(), b);
            // Only the compress path is set, so the screen reads each photo from this temp file.
            m.setCompressPath(f.getPath());
            media.add(m);
        }
        // The started picker intent is answered with RESULT_OK and PictureSelector's result
        // extras. idle() then runs whatever handling the result queued.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        idle();
    }

    private static void write(RecyclerView blocks, int pos, String text) {
        type(row(blocks, pos).findViewById(R.id.et_content), text);
    }

    @Test
    public void textAndPhotosUploadedInOrderThenPublished() throws Exception {
        loggedIn();
        PublishActivity a = launch(PublishActivity.class);
        RecyclerView blocks = a.findViewById(R.id.rv);
        type(a.findViewById(R.id.et_title), "新米上市");
        write(blocks, 0, "今年的新米到了");
        // Two photos follow text block 0 at positions 1 and 2. The added text block then sits at
        // 3, making four blocks.
        picked(a, new byte[]{1, 2, 3}, new byte[]{4, 5});
        click(a.findViewById(R.id.txt_add_text));
        write(blocks, 3, "欢迎品尝");
        assertEquals(4, blocks.getAdapter().getItemCount());
        click(a.findViewById(R.id.txt_right));
        await(a::isFinishing);
        // 0x2000 is the success result code.
        assertEquals(0x2000, shadowOf(a).getResultCode());
        // The new post is at index 2 because the backend holds two posts before it.
        Backend.Obj post = server.t("posts").get(2);
        assertEquals("新米上市", post.get("treads_title"));
        List<Backend.Obj> c = (List<Backend.Obj>) post.get("list_content");
        // list_content keeps the screen's block order, so the text blocks stay at indexes 0 and 3.
        assertEquals("今年的新米到了|欢迎品尝", c.get(0).get("content") + "|" + c.get(3).get("content"));
        String img = c.get(2).get("content") + "";
        assertEquals(2, c.get(2).get("content_type"));
        // The photo's content is a URL whose last path segment is the key under which server.files
        // stores the uploaded bytes {4, 5}.
        assertArrayEquals(new byte[]{4, 5}, server.files.get(img.substring(img.lastIndexOf('/') + 1)));
    }

    @Test
    public void titleAndSomeContentAreNeededAndBlocksCanBeRemoved() {
        loggedIn();
        PublishActivity a = launch(PublishActivity.class);
        RecyclerView blocks = a.findViewById(R.id.rv);
        click(a.findViewById(R.id.txt_right));
        // The title is checked before content, so an empty form reports only the title.
        assertEquals("请输入标题", toast());
        type(a.findViewById(R.id.et_title), "新米上市");
        click(a.findViewById(R.id.txt_right));
        assertEquals("请输入内容", toast());
        click(row(blocks, 0).findViewById(R.id.iv_close_txt));
        press("确定");
        // Removing the only text block, after confirming, leaves zero blocks.
        assertEquals(0, blocks.getAdapter().getItemCount());
        assertTrue(server.t("posts").size() == 2 && !a.isFinishing());
    }

    /** With no network a post starting with text, then one starting with a photo, is refused with the hint; no loading HUD stays. */
    @Test
    public void noNetworkRefusesThePostWithoutLeavingTheHud() throws Exception {
        loggedIn();
        PublishActivity a = launch(PublishActivity.class);
        RecyclerView blocks = a.findViewById(R.id.rv);
        type(a.findViewById(R.id.et_title), "新米上市");
        write(blocks, 0, "今年的新米到了");
        picked(a, new byte[]{1, 2, 3});
        // Going offline only after the photo is picked makes the failure happen at publish time.
        offline();
        click(a.findViewById(R.id.txt_right));
        assertEquals("暂无网络", toast());
        // No dialog still showing means the loading HUD was dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Removing the text block makes the photo the first block, which covers the post that
        // starts with a photo.
        click(row(blocks, 0).findViewById(R.id.iv_close_txt));
        press("确定");
        click(a.findViewById(R.id.txt_right));
        assertEquals("暂无网络", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.t("posts").size() == 2 && !a.isFinishing());
    }
}
