/* Stand-in for FlycoRoundView (not served): paints the view's rounded background. The corners come from the view's own shape background (android:background), else a fixed 4dp radius. */
package com.flyco.roundview;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int color) {
        Drawable background = view.getBackground();
        GradientDrawable shape;
        if (background instanceof GradientDrawable) {
            shape = (GradientDrawable) background.mutate();
        } else {
            shape = new GradientDrawable();
            // FlycoRoundView takes the corner radius from rv_cornerRadius instead, 0 by default.
            shape.setCornerRadius(4 * view.getResources().getDisplayMetrics().density);
        }
        shape.setColor(color);
        view.setBackground(shape);
    }
}
