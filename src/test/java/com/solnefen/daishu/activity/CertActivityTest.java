/*
 * Exercises identity verification and contract signing. `submit` logs in, checks that an empty
 * form is refused, picks front and back ID images through a faked gallery result, types name and
 * id number, confirms, and waits until the next screen is started. The tests then `follow` that
 * start to the result screen and onward to signing and withdrawal. User state is read back from
 * the backend's first users row as strings, so a stored 1 and "1" compare alike. One test swaps
 * the shared OkHttp client through reflection and must put it back in finally, because the
 * singleton outlives the test.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.util.OkHttpUtils;
import com.luck.picture.lib.tools.DoubleUtils;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CertActivityTest extends Harness {
    /**
     * The backend accepts this number; the refusal test uses one differing only in its last
     * character.
     */
    private static final String ID = "11010519491231002X";

    private Map<String, Object> user() {
        return server.t("users").get(0);
    }

    /**
     * String.valueOf turns numbers into their decimal text and a missing key into "null", so
     * assertions compare with "1" or "0" whatever type was stored.
     */
    private String user(String k) {
        return String.valueOf(user().get(k));
    }

    /** Picks a picture for the ID side as the gallery would answer. */
    private void pick(CertActivity a, int side) throws Exception {
        // Zeroing the static timestamp keeps the second pick, which comes within 800 ms of the
        // first, from being dropped as a double tap.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime"); // the gallery's own 800 ms double-tap guard
        last.setAccessible(true);
        last.setLong(null, 0);
        click(a.findViewById(side));
        // The click has started the gallery, and its intent is needed so that receiveResult
        // answers that exact request.
        Intent gallery = shadowOf(a).getNextStartedActivity();
        File f = File.createTempFile("card", ".png", app.getCacheDir());
        // The content does not matter, but the file must exist on disk to be uploaded.
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        LocalMedia m = new LocalMedia();
        // Only the compressed path is filled in, and the success test shows it is enough for both
        // images to be uploaded.
        m.setCompressPath(f.getPath());
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(m))));
    }

    private CertActivity submit(String name, String id) throws Exception {
        loggedIn();
        CertActivity a = launch(CertActivity.class);
        // Confirming with no images is refused first, showing that the form is checked before any
        // upload.
        click(a.findViewById(R.id.txt_confirm));
        assertEquals("请上传身份证人像面", toast());
        pick(a, R.id.iv_front);
        pick(a, R.id.iv_back);
        type(a.findViewById(R.id.et_name), name);
        type(a.findViewById(R.id.et_idcard), id);
        click(a.findViewById(R.id.txt_confirm));
        // peek, not get, leaves the started intent queued so that `follow` can still open it.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    private static int icon(Activity a, int id) {
        // Robolectric records the resource id a drawable was created from, which lets the tests
        // tell the success icon from the failure icon.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Images uploaded, identity verified, the success result leads to signing, signing to the withdrawal. */
    @Test
    public void verifiesSignsAndGoesToWithdraw() throws Exception {
        int before = server.files.size();
        CertActivity a = submit("王小明", ID);
        assertEquals("1", user("is_auth"));
        assertEquals(ID, user("idcard"));
        // Counting from the size before the submit ignores files already stored; two means one per
        // ID side.
        assertEquals(2, server.files.size() - before);
        Activity result = follow(a);
        assertEquals("认证成功", text(result, R.id.txt_status));
        assertEquals(R.mipmap.cert_success, icon(result, R.id.iv_cert_status));
        click(result.findViewById(R.id.txt_sign));
        Activity rule = follow(result);
        assertEquals(ID, text(rule, R.id.txt_idcard));
        click(rule.findViewById(R.id.txt_confirm));
        await(() -> shadowOf(rule).peekNextStartedActivity() != null);
        assertEquals("1", user("is_sign"));
        Activity signed = follow(rule);
        assertEquals("签约成功", text(signed, R.id.txt_status));
        click(signed.findViewById(R.id.txt_withdraw));
        Intent withdraw = opened(WithdrawActivityV2.class);
        assertEquals("王小明", withdraw.getStringExtra("realname"));
    }

    /** A refused verification shows the server's reason with the failure icon; the form stays for another try. */
    @Test
    public void refusedVerificationShowsReason() throws Exception {
        CertActivity a = submit("王小明", "110105194912310021");
        assertEquals("0", user("is_auth"));
        Activity result = follow(a);
        assertEquals("认证失败", text(result, R.id.txt_status));
        assertEquals("身份证号码有误", text(result, R.id.txt_reason));
        assertEquals(R.mipmap.cert_fail, icon(result, R.id.iv_cert_status));
        click(result.findViewById(R.id.txt_detail));
        // The detail button closes only the result screen, while the form behind it stays open for
        // another try.
        assertTrue(result.isFinishing());
        assertFalse(a.isFinishing());
    }

    /** The upload answered with a server error: the code is shown and the loading HUD goes away. */
    @Test
    public void failedUploadShowsTheCodeAndClosesTheHud() throws Exception {
        // mOkHttpClient is private in the singleton, so reflection is the only way to replace it
        // for this test.
        Field f = OkHttpUtils.class.getDeclaredField("mOkHttpClient");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(OkHttpUtils.getInstance());
        f.set(OkHttpUtils.getInstance(), client.newBuilder().addInterceptor(c -> {
            Response r = c.proceed(c.request());
            // Only paths ending in multifileupload are rewritten to 500, so login and every other
            // request still pass through.
            return c.request().url().encodedPath().endsWith("multifileupload") ? r.newBuilder().code(500).message("Internal Server Error").build() : r;
        }).build());
        try {
            loggedIn();
            CertActivity a = launch(CertActivity.class);
            pick(a, R.id.iv_front);
            pick(a, R.id.iv_back);
            type(a.findViewById(R.id.et_name), "王小明");
            type(a.findViewById(R.id.et_idcard), ID);
            click(a.findViewById(R.id.txt_confirm));
            settle();
            // The expected toast is the response message followed directly by the code.
            assertEquals("错误码：Internal Server Error500", toast());
            // The latest dialog is the loading HUD, which must be dismissed even though the upload
            // failed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("0", user("is_auth"));
        } finally {
            // Restores the original client so that later tests get real responses again.
            f.set(OkHttpUtils.getInstance(), client);
        }
    }

    /** Signing data that differs from the verified identity is refused with the reason; 重新签约 goes back. */
    @Test
    public void refusedSigningShowsReason() {
        loggedIn();
        // Marking the user verified directly on the backend lets the test start at signing without
        // going through verification.
        user().put("is_auth", 1);
        user().put("idcard", ID);
        user().put("realname", "王小明");
        // The id passed differs from the stored one, and that mismatch is what makes the server
        // refuse the signing.
        Intent i = new Intent(app, SignRuleActivity.class).putExtra("realname", "王小明").putExtra("idcard", "440308199901011234");
        SignRuleActivity rule = launch(SignRuleActivity.class, i);
        click(rule.findViewById(R.id.txt_confirm));
        await(() -> shadowOf(rule).peekNextStartedActivity() != null);
        Activity result = follow(rule);
        assertEquals("签约失败", text(result, R.id.txt_status));
        assertEquals("签约信息与认证信息不一致", text(result, R.id.txt_reason));
        assertEquals("0", user("is_sign"));
        assertFalse(rule.isFinishing());
        // On a refusal this button closes the result screen and returns to the rule screen, which
        // is still open.
        click(result.findViewById(R.id.txt_withdraw));
        assertTrue(result.isFinishing());
    }
}
