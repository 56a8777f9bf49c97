/*
 * Shows exactly one child at a time: the spinner, the empty text, or a cached inflated layout.
 * Every show path goes through show(), which hides the other children and makes the overlay
 * visible; showContent hides the whole overlay and leaves its children as they were.
 */
package com.solnefen.daishu.widgets.loadingview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * State overlay laid over a screen's content (put it last, matching the content's size): it shows
 * a spinner, an empty text or a given layout, and showContent() hides it to uncover the content.
 * It starts hidden.
 */
public class XLoadingView extends FrameLayout {
    private final View loadingView;
    private final View emptyView;
    /** Layouts added by layout(int), by layout id. */
    private final SparseArray<View> views = new SparseArray<>();

    public XLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The white background keeps the covered content from showing through.
        setBackgroundColor(Color.WHITE);
        // taps on the overlay do not reach the covered content
        setClickable(true);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView txt = new TextView(context);
        txt.setText("暂无数据");
        txt.setTextColor(0xff999999);
        emptyView = txt;
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Children 0 and 1 are the spinner and the empty text; later layouts follow in the order
        // they are first requested.
        setVisibility(GONE);
    }

    /** Inflates the layout into the overlay once (hidden) and returns its root. */
    public View layout(int layoutId) {
        View view = views.get(layoutId);
        if (view == null) {
            // Inflating against this parent without attaching keeps the layout root's own layout
            // params; addView then attaches it exactly once.
            view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            view.setVisibility(GONE);
            addView(view);
            // Cached by layout id, so repeated calls return the same view and changes made to it
            // persist between shows; callers can call layout() to set it up before showView.
            views.put(layoutId, view);
        }
        return view;
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showView(int layoutId) {
        show(layout(layoutId));
    }

    public void showContent() {
        setVisibility(GONE);
    }

    private void show(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            // Visibility is chosen by identity, so only the requested child is visible and
            // whatever state was shown before is hidden.
            getChildAt(i).setVisibility(getChildAt(i) == view ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
    }
}
