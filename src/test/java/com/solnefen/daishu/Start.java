/*
 * Boots the app through its launcher intent inside Robolectric with the backend running, then
 * follows the user's path forward. Along the way it grants each permission prompt and builds each
 * activity that the current one starts. When nothing more happens, it renders the reached screen
 * and any showing dialogs into one bitmap and prints their visible texts. main runs the single
 * test through JUnitCore and turns its outcome into the exit status. passTime advances the main
 * looper in small slices while real time also passes, so replies from background threads can be
 * posted in between.
 */
package com.solnefen.daishu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: boots the app as Android does (the manifest's Application, then its launcher activity) inside
 * Robolectric with the backend stand-in running, lets time pass, writes a PNG of the screen it reaches and
 * prints its visible texts. Run by `mvn -q test-compile exec:exec@start` (not a test: no Test in its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    public static void main(String[] args) {
        // The property is set before runClasses, so it is in place when the Robolectric runner
        // starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println("Start: " + (result.wasSuccessful() ? "OK" : "FAILED"));
        // Exit status 1 on any failure lets a calling script detect the failed run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void boot() throws Exception {
        // The backend starts before the app, so the first requests find it.
        backend.Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent resolves whatever activity the manifest marks as launcher, so boot
        // follows the manifest rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // the user allows what the screens ask for, and each screen opened is started in turn
        Object answered = null;
        // The loop runs at most ten steps, each after three seconds of passed time. A new
        // permission request is granted and answered, then the loop waits again. Otherwise the
        // next started activity becomes the current one, and when nothing was started the walk
        // ends.
        for (int step = 0; step < 10; step++) {
            passTime(3000);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // getLastRequestedPermission keeps returning the same request, so remembering the one
            // already answered prevents answering it twice.
            if (request != null && request != answered) {
                answered = request;
                shadowOf(app).grantPermissions(request.requestedPermissions);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                continue;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component cannot be built into an activity, so it also ends the
            // walk.
            if (next == null || next.getComponent() == null) break;
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. At 360x640dp and xhdpi (2x) that is
        // 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View d = dialog.getWindow().getDecorView();
            canvas.save();
            // Each dialog is centred over the screen on a translucent wash, and restore undoes the
            // shift for the next one. For example, a 600x400 dialog on 720x1280 is offset by (60,
            // 440).
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            canvas.drawColor(0x66000000);
            d.draw(canvas);
            canvas.restore();
            System.out.println("Dialog:");
            printTexts(d);
        }
        // The path comes from the screenshot system property, with a default under target, and its
        // parent folders are made first.
        File png = new File(System.getProperty("screenshot", "target/screenshots/start.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot written: " + png);
    }

    /** Runs the main looper for the given time as a phone would, letting the network replies in. */
    private static void passTime(long millis) throws InterruptedException {
        // 3000ms runs as 30 slices of 100ms, each followed by 20ms of real sleep, so about 600ms
        // of real time passes.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void printTexts(View v) {
        // This walks depth-first and stops at views not shown, so hidden subtrees and empty texts
        // print nothing.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
