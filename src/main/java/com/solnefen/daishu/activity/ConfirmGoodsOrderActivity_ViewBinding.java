/*
 * Finds each annotated view of ConfirmGoodsOrderActivity inside a source view, stores it in the
 * matching activity field and routes clicks on four views to the activity's onClick through
 * debouncing listeners. The one-argument constructor uses the window's decor view as the source.
 * unbind undoes all of this by clearing the target, nulling each field and removing each listener;
 * a second call throws IllegalStateException.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class ConfirmGoodsOrderActivity_ViewBinding implements Unbinder {
  private ConfirmGoodsOrderActivity target;

  /**
   * These four views are kept only so that unbind can remove the click listeners attached to them.
   */
  private View viewLlAddress;

  private View viewIvLeft;

  private View viewTxtAddAddress;

  private View viewTxtConfirm;

  public ConfirmGoodsOrderActivity_ViewBinding(ConfirmGoodsOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmGoodsOrderActivity_ViewBinding(final ConfirmGoodsOrderActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error that is raised when the view is missing or has
    // the wrong type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    // txt_add_address is both a field and a click target, so it is looked up once, cast for the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.txt_add_address, "field 'txtAddAddress' and method 'onClick'");
    target.txtAddAddress = Utils.castView(view, R.id.txt_add_address, "field 'txtAddAddress'", TextView.class);
    viewTxtAddAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onClick'");
    target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    viewLlAddress = view;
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
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.rl_btn, "field 'llBottom'", RelativeLayout.class);
    target.txtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txtNum'", TextView.class);
    target.txtPayAmount = Utils.findRequiredViewAsType(source, R.id.txt_pay_amount, "field 'txtPayAmount'", TextView.class);
    // The back arrow has no field; it is only looked up to attach the click listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm button also has no field; its clicks start order creation in the activity.
    view = Utils.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
    viewTxtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmGoodsOrderActivity target = this.target;
    // The target doubles as the bound flag, so calling unbind again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call takes the failure path.
    this.target = null;

    target.txtTitle = null;
    target.loadingView = null;
    target.txtAddAddress = null;
    target.llAddress = null;
    target.txtName = null;
    target.txtPhone = null;
    target.txtIsDefault = null;
    target.txtAddress = null;
    target.rv = null;
    target.etRemark = null;
    target.llBottom = null;
    target.txtNum = null;
    target.txtPayAmount = null;

    // Removing the listeners drops the references they hold to the activity.
    viewTxtAddAddress.setOnClickListener(null);
    viewTxtAddAddress = null;
    viewLlAddress.setOnClickListener(null);
    viewLlAddress = null;
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewTxtConfirm.setOnClickListener(null);
    viewTxtConfirm = null;
  }
}
