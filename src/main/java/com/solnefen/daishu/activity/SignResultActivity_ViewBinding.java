/*
 * Gives SignResultActivity its status image, its status and reason text, and its withdraw button,
 * all found by required lookups in the window, so a missing id fails at bind time. The withdraw
 * view serves as both a field and a click source, so it is looked up once, cast, and kept for
 * listener removal. unbind may run only once; a second call throws.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;

/**
 * Binds SignResultActivity's fields and routes back and withdraw clicks to onClick. unbind clears
 * them again.
 */
public class SignResultActivity_ViewBinding implements Unbinder {
  private SignResultActivity target;

  /**
   * The same view as target.txtWithdraw, kept here so unbind can detach its listener after the
   * activity's field is nulled.
   */
  private View txtWithdrawView;

  private View ivLeftView;

  public SignResultActivity_ViewBinding(SignResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignResultActivity_ViewBinding(final SignResultActivity target, View source) {
    this.target = target;

    View view;
    target.ivSignStatus = Utils.findRequiredViewAsType(source, R.id.iv_sign_status, "field 'ivSignStatus'", ImageView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
    target.txtReason = Utils.findRequiredViewAsType(source, R.id.txt_reason, "field 'txtReason'", TextView.class);
    // One lookup serves both the field and the click binding, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.txt_withdraw, "field 'txtWithdraw' and method 'onClick'");
    // castView checks that the found view is a RoundTextView before assigning it.
    target.txtWithdraw = Utils.castView(view, R.id.txt_withdraw, "field 'txtWithdraw'", RoundTextView.class);
    txtWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    SignResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSignStatus = null;
    target.txtStatus = null;
    target.txtReason = null;
    // The activity's field is cleared here, but the view is still reachable through
    // txtWithdrawView until its listener is removed below.
    target.txtWithdraw = null;

    txtWithdrawView.setOnClickListener(null);
    txtWithdrawView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
