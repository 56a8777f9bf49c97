/*
 * Binds PickTimeActivity's view and frameLayout fields. Clicks on view are routed through a
 * debouncing listener to the activity's onClick. unbind undoes both steps and may run only once.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;

public class PickTimeActivity_ViewBinding implements Unbinder {
    private PickTimeActivity target;

    private View view7f080318;

    public PickTimeActivity_ViewBinding(PickTimeActivity target) {
        // The search root is the decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public PickTimeActivity_ViewBinding(final PickTimeActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, so the same view object is
        // stored twice.
        view = Utils.findRequiredView(source, R.id.view, "field 'view' and method 'onClick'");
        target.view = view;
        view7f080318 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PickTimeActivity target = this.target;
        // Throws on a second call, because target is already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view = null;
        target.frameLayout = null;

        // Clearing the listener drops the view's reference back to the activity.
        view7f080318.setOnClickListener(null);
        view7f080318 = null;
    }
}
