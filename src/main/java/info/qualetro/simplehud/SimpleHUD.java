/*
 * Keeps the current dialog in a static field touched only on the main looper. Every show first
 * runs the dismiss step to close any HUD still up, then builds a new SimpleHUDDialog; info
 * messages also post the same dismiss step to run 1500 ms later.
 */
package info.qualetro.simplehud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Static front over SimpleHUDDialog: one HUD at a time. Safe from any thread: the work runs on
 * the main looper.
 */
public class SimpleHUD {
    private static final long INFO_DURATION = 1500;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static SimpleHUDDialog dialog;

    private static final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing its own pending posts first means an earlier info message's timer cannot
            // close a HUD shown after it. Example: an info message at 0 ms and a loading HUD at
            // 1000 ms; the timer due at 1500 ms was removed, so the loading HUD stays.
            handler.removeCallbacks(this);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The field is cleared even when the dialog was not showing, so the next show starts
            // from null.
            dialog = null;
        }
    };

    public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
        show(context, msg, R.drawable.progress_anim_frame, cancelable, false);
    }

    /**
     * Shows the message with the info icon and closes it by itself after a moment.
     */
    public static void showInfoMessage(Context context, String msg) {
        show(context, msg, R.drawable.simplehud_info, true, true);
    }

    public static void dismiss() {
        runOnMain(dismissRunnable);
    }

    private static void show(final Context context, final String msg, final int image, final boolean cancelable, final boolean autoDismiss) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissRunnable.run();
                dialog = SimpleHUDDialog.createDialog(context);
                dialog.setMessage(msg);
                dialog.setImage(context, image);
                dialog.setCancelable(cancelable);
                dialog.show();
                if (autoDismiss) {
                    handler.postDelayed(dismissRunnable, INFO_DURATION);
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, so a show followed by a dismiss from that
        // thread keeps its order; any other thread posts the work instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
