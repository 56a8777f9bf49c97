/*
 * Binds TeamDetailActivity's loading view and its five text views by id, and sends iv_left taps to
 * the activity's onClick. unbind nulls those fields and detaches the listener, and a second call
 * throws.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class TeamDetailActivity_ViewBinding implements Unbinder {
  private TeamDetailActivity target;

  private View ivLeftView;

  public TeamDetailActivity_ViewBinding(TeamDetailActivity target) {
    // The window's decor view is the search root, so every id must sit inside the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public TeamDetailActivity_ViewBinding(final TeamDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the id is missing or the view has another
    // type.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.txtLevel = Utils.findRequiredViewAsType(source, R.id.txt_level, "field 'txtLevel'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtAmount1 = Utils.findRequiredViewAsType(source, R.id.txt_amount_1, "field 'txtAmount1'", TextView.class);
    target.txtAmount2 = Utils.findRequiredViewAsType(source, R.id.txt_amount_2, "field 'txtAmount2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TeamDetailActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.txtLevel = null;
    target.txtName = null;
    target.txtTime = null;
    target.txtAmount1 = null;
    target.txtAmount2 = null;

    // The stored view reference lets unbind detach the listener without another lookup.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
