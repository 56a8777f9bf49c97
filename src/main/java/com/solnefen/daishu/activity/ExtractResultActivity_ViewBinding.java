/*
 * Routes clicks on the iv_left and txt_btn views to the result activity's onClick, each through
 * its own debouncing listener. Both views are kept so that unbind can detach their listeners. The
 * one-argument constructor looks the views up in the window's decor view. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.solnefen.daishu.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;

public class ExtractResultActivity_ViewBinding implements Unbinder {


    private ExtractResultActivity target;

    private View ivLeftView;
    private View txtBtnView;


    public ExtractResultActivity_ViewBinding(ExtractResultActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public ExtractResultActivity_ViewBinding(final ExtractResultActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the layout lacks the id, so a layout missing iv_left or
        // txt_btn fails when binding, not on the first click.
        View view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_btn, "method 'onClick'");
        txtBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes this guard reject every later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        txtBtnView.setOnClickListener(null);
        txtBtnView = null;
    }
}
