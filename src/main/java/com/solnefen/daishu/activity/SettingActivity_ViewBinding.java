/*
 * Binds SettingActivity's title view and puts a click listener on each of four views: the back
 * arrow, the two setting rows and the logout button. All four call the same onClick, which tells
 * them apart by id. Each view is kept in its own field only so unbind can remove its listener.
 * unbind nulls the title field, detaches all four listeners and throws if run twice.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View ivLeftView;

  private View llChangePwdView;

  private View llChangePhoneView;

  private View txtLogoutView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // The local view variable is reused for each clickable view in turn; the saved field is what
    // unbind uses later.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_pwd, "method 'onClick'");
    llChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_phone, "method 'onClick'");
    llChangePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_logout, "method 'onClick'");
    txtLogoutView = view;
    // Rapid repeat taps on logout are dropped before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw above.
    this.target = null;

    target.txtTitle = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    llChangePwdView.setOnClickListener(null);
    llChangePwdView = null;
    llChangePhoneView.setOnClickListener(null);
    llChangePhoneView = null;
    txtLogoutView.setOnClickListener(null);
    txtLogoutView = null;
  }
}
