/*
 * Binds MyBalanceListActivity's five annotated fields by id and routes clicks on txt_cancel and
 * iv_right to its onClick. The constructor stores each found view on the activity and keeps its
 * own references to the two clickable views. unbind may be called once; it clears the fields and
 * detaches those two listeners.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.SearchEditText;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyBalanceListActivity_ViewBinding implements Unbinder {
  private MyBalanceListActivity target;

  private View txtCancelView;

  private View ivRightView;

  public MyBalanceListActivity_ViewBinding(MyBalanceListActivity target) {
    // The decor view is the search root, so this must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MyBalanceListActivity_ViewBinding(final MyBalanceListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // description string names the field in that error.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", SearchEditText.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    txtCancelView = view;
    // The debounced listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onClick'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyBalanceListActivity target = this.target;
    // Calling unbind twice throws here rather than clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.refreshLayout = null;
    target.etSearch = null;
    target.loadingView = null;
    target.rv = null;

    txtCancelView.setOnClickListener(null);
    txtCancelView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
