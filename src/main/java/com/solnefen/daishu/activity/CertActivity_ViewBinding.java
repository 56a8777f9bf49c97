/*
 * Connects CertActivity's views. The title, name and ID fields are only stored, the two card
 * images are both stored and made clickable, and back and confirm are only made clickable. Every
 * click goes, debounced, to the activity's onClick, which picks the action by view id. unbind
 * detaches all four listeners and nulls the fields, and throws if it runs again.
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

public class CertActivity_ViewBinding implements Unbinder {
  private CertActivity target;

  /**
   * Kept so that unbind can remove the listeners; the two image views are also held by the
   * activity.
   */
  private View ivFrontView;

  private View ivBackView;

  private View ivLeftView;

  private View txtConfirmView;

  public CertActivity_ViewBinding(CertActivity target) {
    // Searches the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public CertActivity_ViewBinding(final CertActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // The card image is looked up once and then cast for the field, so one view serves as both
    // field and click target. The description names both uses for the missing-view error.
    view = Utils.findRequiredView(source, R.id.iv_front, "field 'ivFront' and method 'onClick'");
    target.ivFront = Utils.castView(view, R.id.iv_front, "field 'ivFront'", ImageView.class);
    ivFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'etIdcard'", EditText.class);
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
    CertActivity target = this.target;
    // A second call throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.ivFront = null;
    target.ivBack = null;
    target.etName = null;
    target.etIdcard = null;

    ivFrontView.setOnClickListener(null);
    ivFrontView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtConfirmView.setOnClickListener(null);
    txtConfirmView = null;
  }
}
