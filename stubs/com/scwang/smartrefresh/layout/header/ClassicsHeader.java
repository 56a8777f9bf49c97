/* Stand-in for SmartRefreshLayout 1.x (not served): a header row with an arrow and a state text. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassicsHeader extends LinearLayout {
    private static final String[] TEXTS = {"下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成"};
    private final ImageView arrow;
    private final TextView text;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        arrow = new ImageView(context);
        arrow.setImageResource(android.R.drawable.arrow_down_float);
        text = new TextView(context);
        text.setPadding((int) (10 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(arrow);
        addView(text);
        setState(0);
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setAccentColor(int color) {
        text.setTextColor(color);
        arrow.setColorFilter(color);
    }

    /** 0 pulling, 1 release to refresh, 2 refreshing, 3 done. */
    public void setState(int state) {
        text.setText(TEXTS[state]);
        // While refreshing, the arrow is only hidden here; ClassicsHeader shows a spinning
        // progress icon and a last-update time line.
        arrow.setVisibility(state < 2 ? View.VISIBLE : View.GONE);
        arrow.setRotation(state == 1 ? 180 : 0);
    }
}
