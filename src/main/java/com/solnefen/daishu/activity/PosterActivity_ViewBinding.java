/*
 * Routes clicks on PosterActivity's close view and its two share views to its onClick through
 * debouncing listeners. Each view is kept so unbind can detach it; no view fields are assigned on
 * the activity.
 */
package com.solnefen.daishu.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;

public class PosterActivity_ViewBinding implements Unbinder {
    private PosterActivity target;

    /**
     * One stored view per bound id, in the order iv_close, txt_wx, txt_pyq.
     */
    private View view7f08011c;
    private View view7f080304;
    private View view7f0802d9;

    public PosterActivity_ViewBinding(PosterActivity target) {
        // Searches the decor view, so the layout must be set before this binding is constructed.
        this(target, target.getWindow().getDecorView());
    }

    public PosterActivity_ViewBinding(final PosterActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing under source; the quoted text names the handler
        // in that error.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        view7f08011c = view;
        // Repeat clicks arriving before the first has finished dispatching are dropped, so a
        // double tap shares once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_wx, "method 'onClick'");
        view7f080304 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_pyq, "method 'onClick'");
        view7f0802d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // No activity fields are cleared here because this binding assigns none; a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener drops the view's reference to the activity held by the anonymous
        // listener.
        view7f08011c.setOnClickListener(null);
        view7f08011c = null;
        view7f080304.setOnClickListener(null);
        view7f080304 = null;
        view7f0802d9.setOnClickListener(null);
        view7f0802d9 = null;
    }
}
