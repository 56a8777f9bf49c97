/*
 * Connects MyCollectActivity's title, refresh, loading and list views to its fields and forwards
 * clicks on the iv_left view to its onClick. unbind reverses this and may be called only once.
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

public class MyCollectActivity_ViewBinding implements Unbinder {
  private MyCollectActivity target;

  /**
   * Stored so that unbind can detach the click listener from this same view.
   */
  private View view7f080127;

  public MyCollectActivity_ViewBinding(MyCollectActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public MyCollectActivity_ViewBinding(final MyCollectActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes these lookups throw at once and not at first
    // use.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view7f080127 = view;
    // Rapid repeat clicks are filtered out before the activity's onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyCollectActivity target = this.target;
    // The first call sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.refreshLayout = null;
    target.loadingView = null;
    target.rv = null;

    // Clearing the listener releases the anonymous class's reference to the activity.
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
  }
}
