/*
 * Wires CertResultActivity to its layout: the constructor looks up five views into the activity's
 * fields and puts debounced click listeners on the detail, sign and back views, each calling the
 * activity's onClick. unbind undoes this by nulling the fields and removing the listeners, and may
 * run only once per binding.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;

public class CertResultActivity_ViewBinding implements Unbinder {
  private CertResultActivity target;

  /**
   * The click views are kept here so unbind can detach their listeners; the back view has no field
   * on the activity and is held only here.
   */
  private View txtDetailView;

  private View txtSignView;

  private View ivLeftView;

  @UiThread
  public CertResultActivity_ViewBinding(CertResultActivity target) {
    // Searches from the window's decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertResultActivity_ViewBinding(final CertResultActivity target, View source) {
    this.target = target;

    View view;
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
    target.ivCertStatus = Utils.findRequiredViewAsType(source, R.id.iv_cert_status, "field 'ivCertStatus'", ImageView.class);
    target.txtReason = Utils.findRequiredViewAsType(source, R.id.txt_reason, "field 'txtReason'", TextView.class);
    // One lookup serves both the field and the listener; Utils throws if the id is missing or the
    // view is not a RoundTextView.
    view = Utils.findRequiredView(source, R.id.txt_detail, "field 'txtDetail' and method 'onClick'");
    target.txtDetail = Utils.castView(view, R.id.txt_detail, "field 'txtDetail'", RoundTextView.class);
    txtDetailView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so one tap
    // cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_sign, "field 'txtSign' and method 'onClick'");
    target.txtSign = Utils.castView(view, R.id.txt_sign, "field 'txtSign'", RoundTextView.class);
    txtSignView = view;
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
  @CallSuper
  public void unbind() {
    CertResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.txtStatus = null;
    target.ivCertStatus = null;
    target.txtReason = null;
    target.txtDetail = null;
    target.txtSign = null;

    // Removing the listeners drops their references to the activity.
    txtDetailView.setOnClickListener(null);
    txtDetailView = null;
    txtSignView.setOnClickListener(null);
    txtSignView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
