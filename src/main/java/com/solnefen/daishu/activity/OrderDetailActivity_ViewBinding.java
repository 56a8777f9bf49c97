/*
 * Binds OrderDetailActivity's view fields to views found by id under a root view, and sends clicks
 * from six views (ll_delivery, txt_1, txt_2, txt_3, iv_left, txt_copy) to target.onClick. The
 * constructor does all lookups and listener setup in one pass. unbind later nulls every bound
 * field, detaches each listener and clears target, so it can succeed once per instance. Each
 * clickable view is also kept in its own field here, which is the only link unbind has to it.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.TimerTextView;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared.
   */
  private OrderDetailActivity target;

  /**
   * Each of these six fields holds one clickable view so unbind can detach its listener; iv_left
   * and txt_copy are held only here, with no field in the activity.
   */
  private View view7f080158;

  private View view7f080267;

  private View view7f080268;

  private View view7f080269;

  private View view7f080127;

  private View view7f080295;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // The one-argument form searches the activity's decor view, so the layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Plain lookups throw when the id is absent from source or the view is not the requested
    // class, so the layout must contain every id bound below.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.txtStatusLabel = Utils.findRequiredViewAsType(source, R.id.txt_status_label, "field 'txtStatusLabel'", TextView.class);
    target.llTimer = Utils.findRequiredViewAsType(source, R.id.ll_timer, "field 'llTimer'", RoundLinearLayout.class);
    target.txtCountdown = Utils.findRequiredViewAsType(source, R.id.txt_countdown, "field 'txtCountdown'", TimerTextView.class);
    target.txtReason = Utils.findRequiredViewAsType(source, R.id.txt_reason, "field 'txtReason'", TextView.class);
    // A view that is both a field and a click source is looked up once, then cast for the field
    // and stored uncast for unbind.
    view = Utils.findRequiredView(source, R.id.ll_delivery, "field 'llDelivery' and method 'onClick'");
    target.llDelivery = Utils.castView(view, R.id.ll_delivery, "field 'llDelivery'", LinearLayout.class);
    view7f080158 = view;
    // Every listener forwards the clicked view unchanged to the same target.onClick, so only the
    // passed view distinguishes one source from another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtDeliveryName = Utils.findRequiredViewAsType(source, R.id.txt_delivery_name, "field 'txtDeliveryName'", TextView.class);
    target.txtDeliveryNo = Utils.findRequiredViewAsType(source, R.id.txt_delivery_no, "field 'txtDeliveryNo'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    // rv is bound as a plain RecyclerView; its adapter and layout manager are not set here.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.llPayType = Utils.findRequiredViewAsType(source, R.id.ll_pay_type, "field 'llPayType'", LinearLayout.class);
    target.txtPayType = Utils.findRequiredViewAsType(source, R.id.txt_pay_type, "field 'txtPayType'", TextView.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txt_remark, "field 'txtRemark'", TextView.class);
    target.txtOrderNo = Utils.findRequiredViewAsType(source, R.id.txt_order_no, "field 'txtOrderNo'", TextView.class);
    target.txtOrderTime = Utils.findRequiredViewAsType(source, R.id.txt_order_time, "field 'txtOrderTime'", TextView.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.ll_reason, "field 'llReason'", LinearLayout.class);
    target.txtRejectInfo = Utils.findRequiredViewAsType(source, R.id.txt_reject_info, "field 'txtRejectInfo'", TextView.class);
    target.llRefund = Utils.findRequiredViewAsType(source, R.id.ll_refund, "field 'llRefund'", LinearLayout.class);
    target.txtRefundName = Utils.findRequiredViewAsType(source, R.id.txt_refund_name, "field 'txtRefundName'", TextView.class);
    target.txtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txtNum'", TextView.class);
    target.txtRefundAddress = Utils.findRequiredViewAsType(source, R.id.txt_refund_address, "field 'txtRefundAddress'", TextView.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    // txt_1, txt_2 and txt_3 follow the ll_delivery pattern: a typed TextView field plus a stored
    // view with a listener.
    view = Utils.findRequiredView(source, R.id.txt_1, "field 'txt1' and method 'onClick'");
    target.txt1 = Utils.castView(view, R.id.txt_1, "field 'txt1'", TextView.class);
    view7f080267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_2, "field 'txt2' and method 'onClick'");
    target.txt2 = Utils.castView(view, R.id.txt_2, "field 'txt2'", TextView.class);
    view7f080268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_3, "field 'txt3' and method 'onClick'");
    target.txt3 = Utils.castView(view, R.id.txt_3, "field 'txt3'", TextView.class);
    view7f080269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtProvide = Utils.findRequiredViewAsType(source, R.id.txt_provide, "field 'txtProvide'", TextView.class);
    target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'txtTotalPrice'", TextView.class);
    // iv_left and txt_copy get listeners but no field, so findRequiredView is used without
    // castView.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view7f080127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_copy, "method 'onClick'");
    view7f080295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local so the fields can still be cleared after this.target is nulled.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind fail at the check above.
    this.target = null;

    // Drops the activity's references to its views, in the same set the constructor assigned.
    target.txtTitle = null;
    target.loadingView = null;
    target.txtStatusLabel = null;
    target.llTimer = null;
    target.txtCountdown = null;
    target.txtReason = null;
    target.llDelivery = null;
    target.txtDeliveryName = null;
    target.txtDeliveryNo = null;
    target.txtName = null;
    target.txtAddress = null;
    target.rv = null;
    target.llPayType = null;
    target.txtPayType = null;
    target.txtRemark = null;
    target.txtOrderNo = null;
    target.txtOrderTime = null;
    target.llReason = null;
    target.txtRejectInfo = null;
    target.llRefund = null;
    target.txtRefundName = null;
    target.txtNum = null;
    target.txtRefundAddress = null;
    target.llBtn = null;
    target.txt1 = null;
    target.txt2 = null;
    target.txt3 = null;
    target.txtProvide = null;
    target.txtTotalPrice = null;

    // Listeners are removed before the stored views are dropped, so none of the six can call back
    // into the activity after unbind.
    view7f080158.setOnClickListener(null);
    view7f080158 = null;
    view7f080267.setOnClickListener(null);
    view7f080267 = null;
    view7f080268.setOnClickListener(null);
    view7f080268 = null;
    view7f080269.setOnClickListener(null);
    view7f080269 = null;
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
    view7f080295.setOnClickListener(null);
    view7f080295 = null;
  }
}
