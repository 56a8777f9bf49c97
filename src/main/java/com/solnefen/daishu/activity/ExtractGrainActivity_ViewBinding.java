/*
 * Butter Knife binding for ExtractGrainActivity. The constructor finds each bound view under a
 * root view, assigns it to the activity's field, and routes four click targets to the activity's
 * onClick. unbind reverses all of this, clearing the fields and the listeners, and may be called
 * only once.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class ExtractGrainActivity_ViewBinding implements Unbinder {
    /**
     * Also serves as the bound flag: unbind sets it to null, and a second unbind then throws.
     */
    private ExtractGrainActivity target;

    /**
     * The four click views are kept here so unbind can detach their listeners.
     */
    private View view7f080274;
    private View view7f08014b;
    private View view7f080281;
    private View view7f080127;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole activity
     * window.
     */
    public ExtractGrainActivity_ViewBinding(ExtractGrainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredView and its typed form throw if the id is missing or has the wrong type. The
     * description string names the field or method in that error.
     */
    public ExtractGrainActivity_ViewBinding(final ExtractGrainActivity target, View source) {
        this.target = target;

        View view;
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
        target.txtKilo = Utils.findRequiredViewAsType(source, R.id.txt_kilo, "field 'txtKilo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_add_address, "field 'txtAddAddress' and method 'onClick'");
        target.txtAddAddress = Utils.castView(view, R.id.txt_add_address, "field 'txtAddAddress'", TextView.class);
        view7f080274 = view;
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onClick'");
        target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
        view7f08014b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
        target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.txtMinGrain = Utils.findRequiredViewAsType(source, R.id.txt_min_grain, "field 'txtMinGrain'", TextView.class);
        target.txtGrain = Utils.findRequiredViewAsType(source, R.id.txt_grain, "field 'txtGrain'", TextView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.txt_btn, "field 'txtBtn' and method 'onClick'");
        target.txtBtn = Utils.castView(view, R.id.txt_btn, "field 'txtBtn'", RoundTextView.class);
        view7f080281 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back arrow is bound only for clicks; no field holds it.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
        view7f080127 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every field so the activity no longer holds its views, and removes the click listeners
     * so the views no longer hold the activity.
     */
    @Override
    public void unbind() {
        ExtractGrainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.loadingView = null;
        target.txtKilo = null;
        target.txtAddAddress = null;
        target.llAddress = null;
        target.txtName = null;
        target.txtPhone = null;
        target.txtAddress = null;
        target.rv = null;
        target.txtMinGrain = null;
        target.txtGrain = null;
        target.rlBottom = null;
        target.txtBtn = null;

        view7f080274.setOnClickListener(null);
        view7f080274 = null;
        view7f08014b.setOnClickListener(null);
        view7f08014b = null;
        view7f080281.setOnClickListener(null);
        view7f080281 = null;
        view7f080127.setOnClickListener(null);
        view7f080127 = null;
    }
}
