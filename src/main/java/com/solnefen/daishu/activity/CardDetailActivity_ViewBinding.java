/*
 * Resolves the product screen's title, image, loading view, name, web view, list and price views
 * into CardDetailActivity's fields. The back and buy views each get a debounced listener that
 * calls the activity's onClick. unbind reverses both and may run only once; afterwards every bound
 * field on the activity is null.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

/**
 * Binds CardDetailActivity's fields and routes back and buy clicks to onClick. unbind clears them
 * again.
 */
public class CardDetailActivity_ViewBinding implements Unbinder {
  private CardDetailActivity target;

  /**
   * The back and buy views are not written into the activity; they are held here only so that
   * unbind can remove their listeners.
   */
  private View ivLeftView;

  private View txtBuyView;

  public CardDetailActivity_ViewBinding(CardDetailActivity target) {
    // Binding against the decor view needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  public CardDetailActivity_ViewBinding(final CardDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at once if its id is missing or the view has another class. A layout
    // without the web_view id, for example, fails as soon as the binding is created.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txtMarketPrice = Utils.findRequiredViewAsType(source, R.id.txt_market_price, "field 'txtMarketPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_buy, "method 'onClick'");
    txtBuyView = view;
    // The debounced listener drops a tap that comes before the main thread has run again after an
    // earlier debounced tap, so a quick double tap on buy calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CardDetailActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.ivCard = null;
    target.loadingView = null;
    target.txtProductName = null;
    target.webView = null;
    target.rv = null;
    target.txtPrice = null;
    target.txtMarketPrice = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtBuyView.setOnClickListener(null);
    txtBuyView = null;
  }
}
