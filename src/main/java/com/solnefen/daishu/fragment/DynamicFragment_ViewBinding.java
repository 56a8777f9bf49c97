/*
 * Wires DynamicFragment's views and click handlers from an inflated layout, then releases them.
 * The constructor looks up each required view, assigns the fragment's fields, and sends clicks on
 * the search box and publish button to target.onClick through debouncing listeners. It keeps those
 * two views so unbind can detach their listeners. unbind works only once: a second call throws.
 */
package com.solnefen.daishu.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.SearchEditText;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DynamicFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value is how a repeated unbind is detected.
   */
  private DynamicFragment target;

  private View etSearchView;

  private View txtPublishView;

  public DynamicFragment_ViewBinding(final DynamicFragment target, View source) {
    this.target = target;

    View view;
    // The search box is both a bound field and a click source, so one lookup serves both purposes.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onClick'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", SearchEditText.class);
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The publish button only receives a click handler and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.txt_publish, "method 'onClick'");
    txtPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicFragment target = this.target;
    // Throws on a second call instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.refreshLayout = null;
    target.loadingView = null;
    target.rv = null;

    // Detaching the listeners stops them from holding the fragment after the views are released.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    txtPublishView.setOnClickListener(null);
    txtPublishView = null;
  }
}
