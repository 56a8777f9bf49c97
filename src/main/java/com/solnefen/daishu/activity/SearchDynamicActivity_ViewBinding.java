/*
 * Binds SearchDynamicActivity's views: the constructor looks up the four view fields by id and
 * attaches a debounced back-arrow listener that calls the activity's onClick, and unbind undoes
 * both. The findRequired lookups throw when the layout lacks an id.
 */
package com.solnefen.daishu.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.SearchEditText1;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchDynamicActivity_ViewBinding implements Unbinder {
  private SearchDynamicActivity target;

  private View ivLeftView;

  public SearchDynamicActivity_ViewBinding(SearchDynamicActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SearchDynamicActivity_ViewBinding(final SearchDynamicActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", SearchEditText1.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap cannot call finish
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchDynamicActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.refreshLayout = null;
    target.loadingView = null;
    target.rv = null;

    // Removing the listener drops the click path back into the activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
