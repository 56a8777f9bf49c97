/*
 * Binds MyAddressActivity's view fields from a root view and wires the clicks on txt_right and
 * iv_left to the activity's onClick. The constructor must run after the layout is set, because
 * every lookup is required and the views must already exist. unbind reverses this: it clears the
 * fields and detaches both listeners, and it may be called only once. The txt_add_address button
 * in the empty layout is not handled here.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyAddressActivity_ViewBinding implements Unbinder {
  private MyAddressActivity target;

  /**
   * Kept only so unbind can remove the txt_right listener.
   */
  private View view7f0802e5;

  private View view7f080127;

  @UiThread
  public MyAddressActivity_ViewBinding(MyAddressActivity target) {
    // The ids are looked up under the window's decor view, so the activity's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAddressActivity_ViewBinding(final MyAddressActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // A single lookup serves both the field and the click binding. The description string names
    // both for the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onClick'");
    target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
    view7f0802e5 = view;
    // Repeated taps in quick succession are dropped by the debouncing listener before they reach
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // iv_left is bound only for its click and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view7f080127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyAddressActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtRight = null;
    target.refreshLayout = null;
    target.loadingView = null;
    target.rv = null;

    // Detaching the listeners drops their references to the activity.
    view7f0802e5.setOnClickListener(null);
    view7f0802e5 = null;
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
  }
}
