/*
 * Gives a view a white rounded background with a faint shadow through XSelector's shadow helper.
 */
package com.solnefen.daishu.util;

import android.graphics.Color;
import android.view.View;

import com.android.xselector.XSelector;

public class ShadowUtils {

    /**
     * 白色圆角卡片加浅阴影，radius为阴影及圆角半径
     */
    public static void setShadow(View view, int radius) {
        // One radius sets both the corner rounding and the shadow spread, so a larger corner also
        // widens the shadow.
        XSelector.shadowHelper()
                .setShape(1)
                .setBgColor(Color.parseColor("#FFFFFFFF"))
                .setShadowColor(Color.parseColor("#0d000000"))
                .setShadowRadius(radius)
                .setShapeRadius(radius)
                .setShadowAlpha(5)
                .into(view);
    }
}
