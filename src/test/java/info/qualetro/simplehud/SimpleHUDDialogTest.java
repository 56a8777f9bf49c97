/*
 * Shows a SimpleHUDDialog over a bare activity and checks that its message is set and its frame
 * animation runs.
 */
package info.qualetro.simplehud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under Robolectric with the plain Application class instead of the app's own, so none of the
 * app's start-up runs for this dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleHUDDialogTest {

    /** The HUD's hard-coded ids (its own R.java) reach the app's resources: message shown, spinner running. */
    @Test
    public void hudShowsMessageAndSpinner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleHUDDialog dialog = SimpleHUDDialog.createDialog(activity);
        dialog.setMessage("加载中");
        dialog.setImage(activity, R.drawable.progress_anim_frame);
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.simplehud_message)).getText().toString());
        ImageView image = dialog.findViewById(R.id.simplehud_image);
        // The frame animation must already be running after setImage, without the test starting
        // it.
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
    }
}
