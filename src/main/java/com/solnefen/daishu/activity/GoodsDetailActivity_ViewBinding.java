/*
 * Connects the detail screen's layout views to the activity's fields as soon as the binding is
 * built, and points nine clickable views at the activity's single onClick, so that method must
 * tell them apart by view id. The views that carry listeners are also kept in fields here, because
 * unbind needs them to detach those listeners after the activity's own fields are nulled. A
 * binding is used once: build it, then unbind exactly once; any further unbind throws.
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

/**
 * Binds GoodsDetailActivity's fields and routes its nine clicks to onClick. unbind clears them
 * again.
 */
public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set in the constructor and nulled by unbind, which uses that null to
   * detect a second call.
   */
  private GoodsDetailActivity target;

  /**
   * Same view as target.txtCollect, held here as well so its listener can still be removed after
   * unbind has nulled the activity's field.
   */
  private View txtCollectView;

  /**
   * Click-only view: the activity has no field for it, so this reference is the only way unbind
   * can reach it.
   */
  private View ivLeftView;

  private View ivRightView;

  private View rlReceiveCouponView;

  private View txtKefuView;

  private View txtBuyView;

  private View txtAddCartView;

  private View txtCartView;

  private View txtShareDescView;

  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Binds against the whole window, so the layout must already be set, or the required lookups
    // below throw.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent from source or the view has another type, so a layout change that drops or retypes a
    // view fails here rather than later with a null field.
    target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
    target.txtMarketPrice = Utils.findRequiredViewAsType(source, R.id.txt_market_price, "field 'txtMarketPrice'", TextView.class);
    target.txtGoodsName = Utils.findRequiredViewAsType(source, R.id.txt_goods_name, "field 'txtGoodsName'", TagTextView.class);
    target.txtSaleNum = Utils.findRequiredViewAsType(source, R.id.txt_sale_num, "field 'txtSaleNum'", TextView.class);
    target.txtProvide = Utils.findRequiredViewAsType(source, R.id.txt_provide, "field 'txtProvide'", TextView.class);
    target.txtStockNum = Utils.findRequiredViewAsType(source, R.id.txt_stock_num, "field 'txtStockNum'", TextView.class);
    target.txtDiscount = Utils.findRequiredViewAsType(source, R.id.txt_discount, "field 'txtDiscount'", TextView.class);
    target.txtFeight = Utils.findRequiredViewAsType(source, R.id.txt_feight, "field 'txtFeight'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    // txt_collect is both a field and a click target: it is looked up once as a plain View, cast
    // for the field, and the same instance is stored for unbind.
    view = Utils.findRequiredView(source, R.id.txt_collect, "field 'txtCollect' and method 'onClick'");
    target.txtCollect = Utils.castView(view, R.id.txt_collect, "field 'txtCollect'", TextView.class);
    txtCollectView = view;
    // The debouncing listener drops further clicks until the pending one has been handled, so a
    // double tap calls onClick once; every listener forwards the clicked view, and onClick picks
    // the action from its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // The click-only lookups below bind no field; the quoted text is only used in the missing-view
    // error.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onClick'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_receive_coupon, "method 'onClick'");
    rlReceiveCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_kefu, "method 'onClick'");
    txtKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_buy, "method 'onClick'");
    txtBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_add_cart, "method 'onClick'");
    txtAddCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cart, "method 'onClick'");
    txtCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_share_desc, "method 'onClick'");
    txtShareDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second unbind fails here before touching anything, since target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above holds even if a later step throws.
    this.target = null;

    // Nulling the fields stops the activity from holding views after its layout is gone; code
    // touching them afterwards sees null.
    target.llDot = null;
    target.webView = null;
    target.banner = null;
    target.txtMarketPrice = null;
    target.txtGoodsName = null;
    target.txtSaleNum = null;
    target.txtProvide = null;
    target.txtStockNum = null;
    target.txtDiscount = null;
    target.txtFeight = null;
    target.txtPrice = null;
    target.txtCollect = null;
    target.loadingView = null;
    target.llBottom = null;
    target.llDetail = null;
    target.rlTop = null;

    // Removing the listeners drops the anonymous listeners' reference to the activity; each view
    // reference is nulled only after its listener is cleared.
    txtCollectView.setOnClickListener(null);
    txtCollectView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    rlReceiveCouponView.setOnClickListener(null);
    rlReceiveCouponView = null;
    txtKefuView.setOnClickListener(null);
    txtKefuView = null;
    txtBuyView.setOnClickListener(null);
    txtBuyView = null;
    txtAddCartView.setOnClickListener(null);
    txtAddCartView = null;
    txtCartView.setOnClickListener(null);
    txtCartView = null;
    txtShareDescView.setOnClickListener(null);
    txtShareDescView = null;
  }
}
