/*
 * Connects TBGoodsDetailActivity's annotated fields and click handler to the views of its layout,
 * and undoes that on unbind. The constructor looks up each view by id and writes it into the
 * target's fields, failing when a required view is missing or has the wrong type. Three views get
 * debounced listeners that all forward to target.onClick. unbind clears the fields and listeners
 * and can succeed only once.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.TagTextView;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class TBGoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind nulls it first and uses that to detect a repeated call.
   */
  private TBGoodsDetailActivity target;

  private View ivLeftView;

  private View txtReceiveView;

  private View llBuyView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must be set
   * before this runs.
   */
  public TBGoodsDetailActivity_ViewBinding(TBGoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The field and method names in the message strings appear only in the error raised when a
   * lookup fails.
   */
  public TBGoodsDetailActivity_ViewBinding(final TBGoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
    target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", LinearLayout.class);
    target.txtGoodsName = Utils.findRequiredViewAsType(source, R.id.txt_goods_name, "field 'txtGoodsName'", TagTextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txtRebate = Utils.findRequiredViewAsType(source, R.id.txt_rebate, "field 'txtRebate'", TextView.class);
    target.txtMarketPrice = Utils.findRequiredViewAsType(source, R.id.txt_market_price, "field 'txtMarketPrice'", TextView.class);
    target.txtSaleNum = Utils.findRequiredViewAsType(source, R.id.txt_sale_num, "field 'txtSaleNum'", TextView.class);
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    target.txtCoupon = Utils.findRequiredViewAsType(source, R.id.txt_coupon, "field 'txtCoupon'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // The view is kept in a field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    // DebouncingOnClickListener drops quick repeated clicks, so a fast double tap on back, receive
    // or buy reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_receive, "method 'onClick'");
    txtReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy, "method 'onClick'");
    llBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TBGoodsDetailActivity target = this.target;
    // A second unbind throws here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTop = null;
    target.loadingView = null;
    target.banner = null;
    target.llDot = null;
    target.txtGoodsName = null;
    target.txtPrice = null;
    target.txtRebate = null;
    target.txtMarketPrice = null;
    target.txtSaleNum = null;
    target.llCoupon = null;
    target.txtCoupon = null;
    target.txtDate = null;
    target.webView = null;
    target.llBottom = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtReceiveView.setOnClickListener(null);
    txtReceiveView = null;
    llBuyView.setOnClickListener(null);
    llBuyView = null;
  }
}
