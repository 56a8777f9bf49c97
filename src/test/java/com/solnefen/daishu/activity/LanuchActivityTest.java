/*
 * Drives the splash screen through Robolectric's paused main looper: it advances the clock 2 s so
 * the delayed step fires, answers the storage permission request, then checks whether the consent
 * dialog shows and where each choice leads. splashUntilConsent is the shared path for three tests.
 * The fourth test builds the activity itself so it can destroy it before the delay runs. State
 * carried between steps lives in LoginUtil's stored "isagree" flag and in Robolectric's record of
 * shown dialogs and started intents.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.util.LoginUtil;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class LanuchActivityTest extends Harness {

    /** The splash waits 2 s, asks for storage, the user allows it, and the consent shows once. */
    private LanuchActivity splashUntilConsent() {
        LanuchActivity a = launch(LanuchActivity.class);
        // The main looper is paused under Robolectric, so nothing delayed runs until the clock is
        // advanced; 2000 ms is the splash delay, after which the permission request has been made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fresh int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        idle();
        return a;
    }

    /**
     * Robolectric's list holds every dialog shown so far in the test, so a consent dialog counts
     * even after it has been dismissed.
     */
    private static List<Dialog> consents() {
        return ShadowDialog.getShownDialogs();
    }

    @Test
    public void firstLaunchAsksConsentOnceAndAgreeingOpensLogin() {
        LanuchActivity a = splashUntilConsent();
        assertEquals(1, consents().size());
        click(consents().get(0).findViewById(R.id.txt_agree));
        assertEquals("1", LoginUtil.getInfo("isagree"));
        opened(LoginActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void laterLaunchSkipsConsent() {
        LoginUtil.setInfo("isagree", "1");
        LanuchActivity a = splashUntilConsent();
        assertTrue(consents().isEmpty());
        opened(LoginActivity.class);
    }

    @Test
    public void decliningClosesTheSplash() {
        LanuchActivity a = splashUntilConsent();
        click(consents().get(0).findViewById(R.id.txt_disagree));
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity().getComponent()); // only the permission request
        assertEquals("", LoginUtil.getInfo("isagree"));
    }

    /** Back within the 2 s: once the splash is gone its delayed step opens nothing. */
    @Test
    public void backBeforeTheDelayOpensNothingLater() {
        LoginUtil.setInfo("isagree", "1");
        // Consent and permissions are both set up front so that, if the delayed step did run, it
        // would go straight to an activity start that the final assertion would catch.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<LanuchActivity> c = Robolectric.buildActivity(LanuchActivity.class).setup();
        c.get().onBackPressed();
        // Destroying the activity before the clock moves is what lets the test show that the
        // pending step no longer starts anything.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
