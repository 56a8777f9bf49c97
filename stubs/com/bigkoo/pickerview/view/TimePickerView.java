/* Stand-in for Android-PickerView (not served): the picker overlay laid over the decor view; the back key closes it unless turned off. */
package com.bigkoo.pickerview.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class TimePickerView {
    private final ViewGroup decorView;
    private final View rootView;
    private boolean keyBackCancelable = true;

    public TimePickerView(ViewGroup decorView, View rootView) {
        this.decorView = decorView;
        this.rootView = rootView;
        rootView.setFocusableInTouchMode(true);
        // While the picker shows it takes the back key: it closes the picker or, if not cancelable, nothing.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                if (keyBackCancelable && event.getAction() == KeyEvent.ACTION_UP) dismiss();
                return true;
            }
        });
    }

    public void show() {
        // The panel appears and goes at once here; the library slides it in from the bottom and
        // out again on dismiss.
        if (rootView.getParent() == null)
            decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
    }

    public void dismiss() {
        decorView.removeView(rootView);
    }

    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
    }
}
