/*
 * Binds WebviewActivity1's title, WebView and loading overlay, and sends the back icon's click to
 * its onClick. unbind undoes this when BaseActivity.onDestroy calls it.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;

public class WebviewActivity1_ViewBinding implements Unbinder {
  private WebviewActivity1 target;

  private View ivLeftView;

  public WebviewActivity1_ViewBinding(WebviewActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebviewActivity1_ViewBinding(final WebviewActivity1 target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // Required lookups throw when an id is missing or has a different view type, so initView can
    // use these fields without null checks.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    // Debounced: a second click that arrives before the first has been handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WebviewActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching the views again.
    this.target = null;

    target.txtTitle = null;
    target.webView = null;
    target.loadingView = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
