/*
 * Connects IndexFragment's view fields to the views under a root view, and sends clicks on the
 * search field and the message icon to the fragment's onClick. The constructor finds each view by
 * id through ButterKnife's Utils, which throws if a required view is missing or has the wrong
 * type, and stores it on the target. The two clickable views are kept in fields so that unbind can
 * detach their listeners. unbind reverses everything and can run only once.
 */
package com.solnefen.daishu.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.MyScrollView;
import com.solnefen.daishu.widgets.SearchEditText;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class IndexFragment_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind, and null after it, which marks the bindings as cleared.
     */
    private IndexFragment target;

    /**
     * Held only so unbind can remove the click listener from the search field.
     */
    private View view7f0800d2;
    /**
     * Held only so unbind can remove the click listener from the message icon, which has no field
     * on the fragment.
     */
    private View view7f08012b;

    public IndexFragment_ViewBinding(final IndexFragment target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
        target.scrollView1 = Utils.findRequiredViewAsType(source, R.id.scroll_view_1, "field 'scrollView1'", ScrollView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        View view;
        // One lookup serves both the field and the click handler, so the description names both
        // for the error message if the view is absent.
        view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onClick'");
        target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", SearchEditText.class);
        view7f0800d2 = view;
        // The debouncing listener ignores rapid repeat clicks before forwarding the view to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'classicsHeader'", ClassicsHeader.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        // ivDot is stored as a plain View, with no type check or cast.
        target.ivDot = Utils.findRequiredView(source, R.id.iv_dot, "field 'ivDot'");
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
        target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", LinearLayout.class);
        target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
        // Only the click is bound here; no fragment field receives this view.
        view = Utils.findRequiredView(source, R.id.iv_msg, "method 'onClick'");
        view7f08012b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        IndexFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.scrollView1 = null;
        target.rlTop = null;
        target.etSearch = null;
        target.refreshLayout = null;
        target.classicsHeader = null;
        target.loadingView = null;
        target.rv = null;
        target.ivDot = null;
        target.banner = null;
        target.llDot = null;
        target.rvMenu = null;

        // Detaching the listeners drops their captured reference to the fragment, so the views no
        // longer hold it.
        view7f0800d2.setOnClickListener(null);
        view7f0800d2 = null;
        view7f08012b.setOnClickListener(null);
        view7f08012b = null;
    }
}
