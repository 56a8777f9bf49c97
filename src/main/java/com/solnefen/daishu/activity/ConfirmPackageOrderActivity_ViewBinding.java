/*
 * Connects ConfirmPackageOrderActivity's annotated fields and click handler to views in its
 * layout. The constructor looks up each view by id, stores it into the activity's field, and
 * attaches a debouncing listener to four views: txt_add_address, ll_address, iv_left and
 * txt_confirm. Each listener forwards the click to the activity's onClick. Views that only carry a
 * click are kept in this object's own fields, so that unbind can detach their listeners. unbind
 * clears every field set here and may be called only once.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class ConfirmPackageOrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, which sets it to null to mark the bindings as cleared.
   */
  private ConfirmPackageOrderActivity target;

  /**
   * Kept so unbind can remove the click listeners from the same view instances they were set on.
   */
  private View txtAddAddressView;
  private View llAddressView;
  private View ivLeftView;
  private View txtConfirmView;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  public ConfirmPackageOrderActivity_ViewBinding(ConfirmPackageOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView lookup fails with an exception naming the field or method when the id is
   * absent from the layout, so the layout must contain every id used here.
   */
  public ConfirmPackageOrderActivity_ViewBinding(final ConfirmPackageOrderActivity target,
      View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    View view;
    // A single lookup serves both the field and the click binding, so the same view instance gets
    // the listener.
    view = Utils.findRequiredView(source, R.id.txt_add_address, "field 'txtAddAddress' and method 'onClick'");
    target.txtAddAddress = Utils.castView(view, R.id.txt_add_address, "field 'txtAddAddress'", TextView.class);
    txtAddAddressView = view;
    // Butter Knife's debouncing listener drops a further click that arrives before the main thread
    // has handled the previous one, which limits double submits from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onClick'");
    target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    target.txtIsDefault = Utils.findRequiredViewAsType(source, R.id.txt_is_default, "field 'txtIsDefault'", RoundTextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.txtGoodsName = Utils.findRequiredViewAsType(source, R.id.txt_goods_name, "field 'txtGoodsName'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txtNum'", TextView.class);
    target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'txtTotalPrice'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.rl_btn, "field 'llBottom'", RelativeLayout.class);
    target.txtPayAmount = Utils.findRequiredViewAsType(source, R.id.txt_pay_amount, "field 'txtPayAmount'", TextView.class);
    // iv_left and txt_confirm have no field on the activity. They are looked up only to attach the
    // onClick forwarding.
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
    ConfirmPackageOrderActivity target = this.target;
    // A second call throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.loadingView = null;
    target.txtAddAddress = null;
    target.llAddress = null;
    target.txtName = null;
    target.txtPhone = null;
    target.txtIsDefault = null;
    target.txtAddress = null;
    target.ivImage = null;
    target.txtGoodsName = null;
    target.txtPrice = null;
    target.txtNum = null;
    target.txtTotalPrice = null;
    target.etRemark = null;
    target.llBottom = null;
    target.txtPayAmount = null;

    // Removing the listeners stops these views from keeping a reference to the activity after
    // unbinding.
    txtAddAddressView.setOnClickListener(null);
    txtAddAddressView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtConfirmView.setOnClickListener(null);
    txtConfirmView = null;
  }
}
