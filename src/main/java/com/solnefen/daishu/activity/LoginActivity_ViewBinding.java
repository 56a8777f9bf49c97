/*
 * Wires the login screen: ten views are looked up into the activity's fields, and six clickable
 * views, four of them also fields, all feed the same onClick, which must branch on the view id.
 * The lookup order has no effect beyond which missing view is reported first. Each click view is
 * also stored here so unbind can clear its listener after the fields are nulled; unbind may run
 * only once.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.SearchEditText1;

/**
 * Binds LoginActivity's fields and routes its six clicks to onClick. unbind clears them again.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a binding already cleared.
   */
  private LoginActivity target;

  /**
   * Four of these six are also activity fields; the other two, for txt_right and txt_login, exist
   * only here.
   */
  private View txtLoginTypeView;

  private View txtForgetView;

  private View txtCodeView;

  private View ivEyeView;

  private View txtRightView;

  private View txtLoginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The layout must already be set, since the lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // For a view that is both field and click target, one lookup serves both: the View is cast for
    // the field and the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.txt_login_type, "field 'txtLoginType' and method 'onClick'");
    target.txtLoginType = Utils.castView(view, R.id.txt_login_type, "field 'txtLoginType'", TextView.class);
    txtLoginTypeView = view;
    // Debounced: the listener drops clicks until the current one has been handled, so a double tap
    // sends one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forget, "field 'txtForget' and method 'onClick'");
    target.txtForget = Utils.castView(view, R.id.txt_forget, "field 'txtForget'", TextView.class);
    txtForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone field must be a SearchEditText1 and the code button a RoundTextView, or the cast
    // throws with the quoted field name.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", SearchEditText1.class);
    target.llPwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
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
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onClick'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    ivEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title action and the login button bind no field; the quoted text only names them in
    // errors.
    view = Utils.findRequiredView(source, R.id.txt_right, "method 'onClick'");
    txtRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_login, "method 'onClick'");
    txtLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Throws on a second call, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten fields are nulled, including the four whose views are also held below.
    target.txtTitle = null;
    target.txtLoginType = null;
    target.txtForget = null;
    target.etPhone = null;
    target.llPwd = null;
    target.etCode = null;
    target.txtCode = null;
    target.llCode = null;
    target.etPwd = null;
    target.ivEye = null;

    // Each listener is removed before its view reference is dropped; the views are not touched
    // otherwise.
    txtLoginTypeView.setOnClickListener(null);
    txtLoginTypeView = null;
    txtForgetView.setOnClickListener(null);
    txtForgetView = null;
    txtCodeView.setOnClickListener(null);
    txtCodeView = null;
    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    txtRightView.setOnClickListener(null);
    txtRightView = null;
    txtLoginView.setOnClickListener(null);
    txtLoginView = null;
  }
}
