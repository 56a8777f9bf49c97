/*
 * Fills WithdrawRecordDetailActivity's title, loading view, amount, status and data text fields
 * from the views with those ids. Left-icon clicks go to the activity's onClick, which finishes it.
 * unbind nulls those fields, removes the listener and throws if called again.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class WithdrawRecordDetailActivity_ViewBinding implements Unbinder {
  private WithdrawRecordDetailActivity target;

  private View ivLeftView;

  @UiThread
  public WithdrawRecordDetailActivity_ViewBinding(WithdrawRecordDetailActivity target) {
    // Looks in the window's decor view, which needs the activity's content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawRecordDetailActivity_ViewBinding(final WithdrawRecordDetailActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'txtAmount'", TextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
    target.txtData = Utils.findRequiredViewAsType(source, R.id.txt_data, "field 'txtData'", TextView.class);
    // Only the left icon is clicked; its view is kept here because the activity holds no field for
    // it.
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
  @CallSuper
  public void unbind() {
    WithdrawRecordDetailActivity target = this.target;
    // Throws on a second call, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.loadingView = null;
    target.txtAmount = null;
    target.txtStatus = null;
    target.txtData = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
