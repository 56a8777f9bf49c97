/*
 * Connects SignRuleActivity's three text fields and its back and confirm clicks to the views in
 * its layout, and releases them in unbind. ButterKnife.bind in BaseActivity.onCreate builds this
 * object after setContentView, so the views already exist. BaseActivity.onDestroy calls unbind.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;

public class SignRuleActivity_ViewBinding implements Unbinder {
  private SignRuleActivity target;

  private View ivLeftView;

  private View txtConfirmView;

  public SignRuleActivity_ViewBinding(SignRuleActivity target) {
    // Looks views up under the window's decor view, which holds the content layout.
    this(target, target.getWindow().getDecorView());
  }

  public SignRuleActivity_ViewBinding(final SignRuleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // fails at bind time and not later.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtIdcard = Utils.findRequiredViewAsType(source, R.id.txt_idcard, "field 'txtIdcard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
    txtConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignRuleActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtName = null;
    target.txtIdcard = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtConfirmView.setOnClickListener(null);
    txtConfirmView = null;
  }
}
