/*
 * Fills CertDetailActivity's title, card image, name and ID views from the layout and routes back
 * and sign clicks, debounced, to its onClick. unbind clears both and may run only once.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;

public class CertDetailActivity_ViewBinding implements Unbinder {
  private CertDetailActivity target;

  /**
   * Held so that unbind can take the click listeners off again.
   */
  private View ivLeftView;

  private View txtSignView;

  public CertDetailActivity_ViewBinding(CertDetailActivity target) {
    // The decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CertDetailActivity_ViewBinding(final CertDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws here, naming the field.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.ivFront = Utils.findRequiredViewAsType(source, R.id.iv_front, "field 'ivFront'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtIdcard = Utils.findRequiredViewAsType(source, R.id.txt_idcard, "field 'txtIdcard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_sign, "method 'onClick'");
    txtSignView = view;
    // Debounced: a second tap that comes before the main thread runs again is ignored, so signing
    // does not start twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CertDetailActivity target = this.target;
    // target is nulled first, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.ivFront = null;
    target.ivBack = null;
    target.txtName = null;
    target.txtIdcard = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtSignView.setOnClickListener(null);
    txtSignView = null;
  }
}
