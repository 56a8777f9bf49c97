/*
 * Wires ChangePhoneActivity to its layout: the constructor fills seven view fields on the activity
 * and attaches debounced click listeners to four views (the two code buttons, back and confirm),
 * each forwarding to the activity's onClick. unbind nulls the fields, detaches those four
 * listeners and throws if the binding was already cleared.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  /**
   * References to the four clickable views, kept so unbind can remove their listeners.
   */
  private View txtCode1View;

  private View txtCode2View;

  private View ivLeftView;

  private View txtConfirmView;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // Looks up from the window's decor view, which needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes Utils throw, naming the field in the message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    // The code buttons are both fields and click targets, so a single lookup feeds the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.txt_code_1, "field 'txtCode1' and method 'onClick'");
    target.txtCode1 = Utils.castView(view, R.id.txt_code_1, "field 'txtCode1'", RoundTextView.class);
    txtCode1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode1 = Utils.findRequiredViewAsType(source, R.id.et_code_1, "field 'etCode1'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_code_2, "field 'txtCode2' and method 'onClick'");
    target.txtCode2 = Utils.castView(view, R.id.txt_code_2, "field 'txtCode2'", RoundTextView.class);
    txtCode2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode2 = Utils.findRequiredViewAsType(source, R.id.et_code_2, "field 'etCode2'", EditText.class);
    // Back and confirm have no field on the activity; they are bound only for clicks.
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
  @CallSuper
  public void unbind() {
    ChangePhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the rest turns a second unbind into the exception above.
    this.target = null;

    target.txtTitle = null;
    target.txtPhone = null;
    // Once these are null, the activity's countdown callbacks skip their updates through their
    // null checks.
    target.txtCode1 = null;
    target.etCode1 = null;
    target.etPhone = null;
    target.txtCode2 = null;
    target.etCode2 = null;

    // Detaching the listeners removes their hold on the activity.
    txtCode1View.setOnClickListener(null);
    txtCode1View = null;
    txtCode2View.setOnClickListener(null);
    txtCode2View = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtConfirmView.setOnClickListener(null);
    txtConfirmView = null;
  }
}
