/*
 * Wires ShoppingCartActivity's fields to views found in a source view and sends clicks on four of
 * them to its onClick. The constructor looks up each id through Utils, which fails if a required
 * view is missing or has the wrong type. The four clickable views are also stored here so that
 * unbind can detach their listeners. unbind clears the target's fields and those listeners, and it
 * may run only once.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call sees null and throws.
     */
    private ShoppingCartActivity target;

    /**
     * The four views that have click listeners, kept only so unbind can remove the listeners.
     */
    private View view7f080127;
    private View view7f0802e5;
    private View view7f08028c;
    private View view7f080292;

    /**
     * Uses the window's decor view as the source, so lookups cover the whole activity layout.
     */
    public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Views without click handlers are found and cast in one step. The clickable ones are found
     * first, then cast, stored and given a listener.
     */
    public ShoppingCartActivity_ViewBinding(final ShoppingCartActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        view7f080127 = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onClick'");
        target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
        view7f0802e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.txt_choose, "field 'txtChoose' and method 'onClick'");
        target.txtChoose = Utils.castView(view, R.id.txt_choose, "field 'txtChoose'", TextView.class);
        view7f08028c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
        target.txtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txtNum'", TextView.class);
        target.txtTotalAmount = Utils.findRequiredViewAsType(source, R.id.txt_total_amount, "field 'txtTotalAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_commit, "field 'txtCommit' and method 'onClick'");
        target.txtCommit = Utils.castView(view, R.id.txt_commit, "field 'txtCommit'", TextView.class);
        view7f080292 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlBtn = Utils.findRequiredViewAsType(source, R.id.rl_btn, "field 'rlBtn'", RelativeLayout.class);
        // Kept as a plain View with no cast, since the activity field is typed View.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    }

    @Override
    public void unbind() {
        ShoppingCartActivity target = this.target;
        // Clearing twice is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.txtTitle = null;
        target.txtRight = null;
        target.loadingView = null;
        target.rv = null;
        target.txtChoose = null;
        target.llPrice = null;
        target.txtNum = null;
        target.txtTotalAmount = null;
        target.txtCommit = null;
        target.rlBtn = null;
        target.line = null;

        // Removing the listeners stops the views from calling back into the target after unbind.
        view7f080127.setOnClickListener(null);
        view7f080127 = null;
        view7f0802e5.setOnClickListener(null);
        view7f0802e5 = null;
        view7f08028c.setOnClickListener(null);
        view7f08028c = null;
        view7f080292.setOnClickListener(null);
        view7f080292 = null;
    }
}
