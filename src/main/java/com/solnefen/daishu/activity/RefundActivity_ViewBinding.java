/*
 * Binds RefundActivity's title, refresh layout, loading view and list fields to views under a root
 * view, and sends clicks on iv_left to the activity's onClick. The back view is kept in its own
 * field so that unbind can detach its listener after clearing the four view fields. unbind may run
 * only once.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RefundActivity_ViewBinding implements Unbinder {
  private RefundActivity target;

  private View ivLeftView;

  /**
   * With no root given, the window's decor view is searched, which covers the whole activity
   * layout.
   */
  public RefundActivity_ViewBinding(RefundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RefundActivity_ViewBinding(final RefundActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The activity has no field for iv_left, so this view is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RefundActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.refreshLayout = null;
    target.loadingView = null;
    target.rv = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
