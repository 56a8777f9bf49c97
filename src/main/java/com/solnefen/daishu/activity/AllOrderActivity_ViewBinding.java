/*
 * Wires up AllOrderActivity's screen. Nine views are looked up and stored in the activity's
 * fields. Nine other views get a debounced click listener that forwards to the activity's single
 * onClick, which receives the clicked view and so can branch on its id. The binding keeps its own
 * reference to every clicked view so that unbind can detach the listeners later, and unbind may
 * run only once per binding.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;

/**
 * Binds AllOrderActivity's fields and routes its nine clicks to onClick. unbind clears them again.
 */
public class AllOrderActivity_ViewBinding implements Unbinder {
  private AllOrderActivity target;

  /**
   * Each of these nine fields holds a view that only receives a click listener and is not written
   * into the activity; unbind needs them to take the listeners off again.
   */
  private View ivLeftView;

  private View llDfkOrderView;

  private View llDfhOrderView;

  private View llDshOrderView;

  private View llRefundOrderView;

  private View llYwcOrderView;

  private View llHyOrderView;

  private View llZyOrderView;

  private View llTbOrderView;

  public AllOrderActivity_ViewBinding(AllOrderActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public AllOrderActivity_ViewBinding(final AllOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing from the layout or the
    // view is not of the stated class. A layout change therefore fails at bind time rather than as
    // a null later.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt_1, "field 'txt1'", RoundTextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt_2, "field 'txt2'", RoundTextView.class);
    target.txt3 = Utils.findRequiredViewAsType(source, R.id.txt_3, "field 'txt3'", RoundTextView.class);
    target.txt4 = Utils.findRequiredViewAsType(source, R.id.txt_4, "field 'txt4'", RoundTextView.class);
    target.txt5 = Utils.findRequiredViewAsType(source, R.id.txt_5, "field 'txt5'", RoundTextView.class);
    target.llThirdOrder = Utils.findRequiredViewAsType(source, R.id.ll_third_order, "field 'llThirdOrder'", LinearLayout.class);
    // The description string appears only in the error message when iv_left is absent.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    // DebouncingOnClickListener drops a second tap on any debounced view that arrives before the
    // main thread has run again, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The eight order rows below repeat this pattern, and all forward to the same target.onClick,
    // which tells them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.ll_dfk_order, "method 'onClick'");
    llDfkOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dfh_order, "method 'onClick'");
    llDfhOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dsh_order, "method 'onClick'");
    llDshOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_refund_order, "method 'onClick'");
    llRefundOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ywc_order, "method 'onClick'");
    llYwcOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hy_order, "method 'onClick'");
    llHyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zy_order, "method 'onClick'");
    llZyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tb_order, "method 'onClick'");
    llTbOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AllOrderActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's fields are null, so activity code that runs after unbind must not
    // touch them.
    target.ivImage = null;
    target.llOrder = null;
    target.txtTitle = null;
    target.txt1 = null;
    target.txt2 = null;
    target.txt3 = null;
    target.txt4 = null;
    target.txt5 = null;
    target.llThirdOrder = null;

    // Listeners come off before the references are dropped; otherwise the views would keep
    // anonymous listeners that still hold target.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    llDfkOrderView.setOnClickListener(null);
    llDfkOrderView = null;
    llDfhOrderView.setOnClickListener(null);
    llDfhOrderView = null;
    llDshOrderView.setOnClickListener(null);
    llDshOrderView = null;
    llRefundOrderView.setOnClickListener(null);
    llRefundOrderView = null;
    llYwcOrderView.setOnClickListener(null);
    llYwcOrderView = null;
    llHyOrderView.setOnClickListener(null);
    llHyOrderView = null;
    llZyOrderView.setOnClickListener(null);
    llZyOrderView = null;
    llTbOrderView.setOnClickListener(null);
    llTbOrderView = null;
  }
}
