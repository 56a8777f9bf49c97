/*
 * Detects the soft keyboard from layout changes. An observer on the decor view compares the
 * visible window height with the last settled height, then calls the listener's show or hide with
 * the difference.
 */
package com.solnefen.daishu.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * description: 软键盘弹出/收起监听（按窗口可见高度的变化判断）
 */
public class SoftKeyBoardListener {
    private final View rootView;
    /**
     * The last settled visible height; it stays 0 until the first layout pass sets it.
     */
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // The first pass only records the baseline, so no event fires at start.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                // A change of more than 200px counts as the keyboard opening or closing.
                if (visibleHeight - height > 200) {
                    listener.keyBoardShow(visibleHeight - height);
                    // The baseline follows each event: 1920 dropping to 1100 reports show(820),
                    // and 1100 back to 1920 reports hide(820). Moves of 200 px or less leave the
                    // baseline unchanged.
                    visibleHeight = height;
                } else if (height - visibleHeight > 200) {
                    listener.keyBoardHide(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The first layout pass only records a baseline and never touches the listener, so setting
        // it just after construction is in time.
        new SoftKeyBoardListener(activity).listener = listener;
    }
}
