/*
 * Connects RegisterActivity's annotated fields to views under a root view using ButterKnife's
 * helpers, and routes clicks on five views to the activity's onClick. Each view that is both a
 * field and a click target is looked up once and then cast. Every clicked view is kept in its own
 * field so that unbind can remove its listener. unbind clears the activity's view fields and those
 * listeners, and may run only once.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View ivEyeView;

  private View ivEye1View;

  private View txtCodeView;

  private View ivLeftView;

  private View txtConfirmView;

  /**
   * With no root given, the window's decor view is searched, so every id is looked up across the
   * whole activity layout.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout mismatch shows up at bind time.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    // ivEye is both a field and a click target: it is found once, cast for the field and kept in
    // ivEyeView for unbind.
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onClick'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    ivEyeView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, then passes the view
    // to the activity's shared onClick, which tells the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etRepeatPwd = Utils.findRequiredViewAsType(source, R.id.et_repeat_pwd, "field 'etRepeatPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye_1, "field 'ivEye1' and method 'onClick'");
    target.ivEye1 = Utils.castView(view, R.id.iv_eye_1, "field 'ivEye1'", ImageView.class);
    ivEye1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_code, "field 'txtCode' and method 'onClick'");
    target.txtCode = Utils.castView(view, R.id.txt_code, "field 'txtCode'", RoundTextView.class);
    txtCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etInviteCode'", EditText.class);
    target.txtRule = Utils.findRequiredViewAsType(source, R.id.txt_rule, "field 'txtRule'", TextView.class);
    // iv_left and txt_confirm have no fields in the activity, so they are looked up only to attach
    // listeners.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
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
    RegisterActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.etPhone = null;
    target.etPwd = null;
    target.ivEye = null;
    target.etRepeatPwd = null;
    target.ivEye1 = null;
    target.etCode = null;
    target.txtCode = null;
    target.etInviteCode = null;
    target.txtRule = null;

    // Removing each listener drops the view's reference to an anonymous listener that holds the
    // activity.
    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    ivEye1View.setOnClickListener(null);
    ivEye1View = null;
    txtCodeView.setOnClickListener(null);
    txtCodeView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtConfirmView.setOnClickListener(null);
    txtConfirmView = null;
  }
}
