/*
 * Binds BindActivity's title, name, label, account input, clear icon and warning views from a
 * source view. It also routes clicks on the clear icon, the back icon and the confirm text to the
 * activity's onClick through debouncing listeners. The constructor must run before the activity
 * touches those fields. unbind reverses the work, after which the binding cannot be used again.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;

public class BindActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here is how a second unbind call is detected.
   */
  private BindActivity target;

  /**
   * The clicked views are kept here so unbind can remove their listeners; iv_left and txt_confirm
   * get no field on the activity, so this is their only reference.
   */
  private View ivClear1View;

  private View ivLeftView;

  private View txtConfirmView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set or
   * the required lookups below fail with the quoted field description.
   */
  public BindActivity_ViewBinding(BindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtLabel = Utils.findRequiredViewAsType(source, R.id.txt_label, "field 'txtLabel'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    // iv_clear_1 is both a field and a click target, so it is looked up once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.iv_clear_1, "field 'ivClear1' and method 'onClick'");
    target.ivClear1 = Utils.castView(view, R.id.iv_clear_1, "field 'ivClear1'", ImageView.class);
    ivClear1View = view;
    // A DebouncingOnClickListener drops a click that follows straight after one it has just passed
    // on, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtWarn = Utils.findRequiredViewAsType(source, R.id.txt_warn, "field 'txtWarn'", TextView.class);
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
    BindActivity target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtName = null;
    target.txtLabel = null;
    target.etAccount = null;
    target.ivClear1 = null;
    target.txtWarn = null;

    // Listeners are cleared so the views no longer hold the anonymous listeners that reference the
    // activity.
    ivClear1View.setOnClickListener(null);
    ivClear1View = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtConfirmView.setOnClickListener(null);
    txtConfirmView = null;
  }
}
