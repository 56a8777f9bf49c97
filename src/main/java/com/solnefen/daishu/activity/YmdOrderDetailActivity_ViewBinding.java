/*
 * Connects YmdOrderDetailActivity's annotated fields to their views and routes four views' clicks
 * to its onClick. The constructor looks up each required view in the source view and assigns it to
 * the target field. It then wraps the target's onClick in a debouncing listener on the back, copy,
 * pay and cancel views. Those four views are kept in fields so unbind can later detach their
 * listeners and drop every reference to the activity.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class YmdOrderDetailActivity_ViewBinding implements Unbinder {
  private YmdOrderDetailActivity target;

  private View view7f080127;

  private View view7f080267;

  private View view7f080268;

  private View view7f080295;

  public YmdOrderDetailActivity_ViewBinding(YmdOrderDetailActivity target) {
    // The one-argument form binds against the activity window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public YmdOrderDetailActivity_ViewBinding(final YmdOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type, so layout and fields must stay in step.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.txtStatusLabel = Utils.findRequiredViewAsType(source, R.id.txt_status_label, "field 'txtStatusLabel'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.llPayType = Utils.findRequiredViewAsType(source, R.id.ll_pay_type, "field 'llPayType'", LinearLayout.class);
    target.txtPayType = Utils.findRequiredViewAsType(source, R.id.txt_pay_type, "field 'txtPayType'", TextView.class);
    target.txtOrderNo = Utils.findRequiredViewAsType(source, R.id.txt_order_no, "field 'txtOrderNo'", TextView.class);
    target.txtOrderTime = Utils.findRequiredViewAsType(source, R.id.txt_order_time, "field 'txtOrderTime'", TextView.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.txtProvide = Utils.findRequiredViewAsType(source, R.id.txt_provide, "field 'txtProvide'", TextView.class);
    target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'txtTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view7f080127 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to target.onClick,
    // which then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_1, "method 'onClick'");
    view7f080267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_2, "method 'onClick'");
    view7f080268 = view;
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
    YmdOrderDetailActivity target = this.target;
    // A second unbind fails, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.loadingView = null;
    target.txtStatusLabel = null;
    target.rv = null;
    target.llPayType = null;
    target.txtPayType = null;
    target.txtOrderNo = null;
    target.txtOrderTime = null;
    target.llBtn = null;
    target.txtProvide = null;
    target.txtTotalPrice = null;

    // Detaching the listeners removes the last references from the views back to the activity.
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
    view7f080267.setOnClickListener(null);
    view7f080267 = null;
    view7f080268.setOnClickListener(null);
    view7f080268 = null;
    view7f080295.setOnClickListener(null);
    view7f080295 = null;
  }
}
