/* Stand-in for FlycoRoundView (not served): a LinearLayout; its rounded look comes from its shape background (android:background). */
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {
    public RoundLinearLayout(Context context, AttributeSet attrs) {
        // The rv_ attributes are ignored here, unlike in FlycoRoundView.
        super(context, attrs);
    }
}
