/*
 * Checks the profile screen: saving a nickname, and uploading a picked picture as the avatar.
 * loaded waits for the profile reply before any edit. The avatar test writes a temporary file and
 * delivers a picture-picker result to the screen. It then checks the uploaded bytes and saved
 * fields on the test server.
 */
package com.solnefen.daishu.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;

public class InfoActivityTest extends Harness {

    private static InfoActivity loaded(InfoActivity a) {
        EditText nick = a.findViewById(R.id.et_nick_name);
        // The nickname from the server's test data must fill the field before the test edits it.
        await(() -> "鲸宇小店".equals(nick.getText().toString()));
        return a;
    }

    @Test
    public void infoFromMineShowsAndSavesNickName() {
        loggedIn();
        MainActivity m = SettingActivityTest.mine();
        click(m.findViewById(R.id.ll_info));
        InfoActivity a = loaded((InfoActivity) follow(m));
        type(a.findViewById(R.id.et_nick_name), "");
        click(a.findViewById(R.id.txt_right));
        // An empty nickname is refused on the screen.
        assertEquals("请输入昵称", toast());
        type(a.findViewById(R.id.et_nick_name), "新昵称");
        click(a.findViewById(R.id.txt_right));
        await(() -> "保存成功".equals(toast()));
        assertEquals("新昵称", server.t("users").get(0).get("nick_name"));
    }

    /** A picked picture is uploaded and saved as the avatar at once. */
    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        loggedIn();
        InfoActivity a = loaded(launch(InfoActivity.class));
        click(a.findViewById(R.id.iv_avatar));
        File f = File.createTempFile("avatar", ".png");
        byte[] img = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(f.toPath(), img);
        LocalMedia media = new LocalMedia();
        media.setCompressPath(f.getPath());
        // The picker's result is built here: the temporary file's path is set as the LocalMedia
        // compress path. It is then delivered to the intent the avatar tap started.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Upload and profile save follow from the result alone, with no save tap.
        await(() -> "保存成功".equals(toast()));
        Map<String, Object> u = server.t("users").get(0);
        String avatar = (String) u.get("avatar");
        // The stored avatar is the server's files prefix plus the upload key, and the bytes kept
        // under that key equal those written. The nickname is left unchanged.
        assertArrayEquals(img, server.files.get(avatar.substring("/daishupub/files/".length())));
        assertEquals("鲸宇小店", u.get("nick_name"));
    }
}
