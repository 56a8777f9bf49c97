/*
 * Connects a JDWebviewActivity to its layout. The constructor looks up the title, loading overlay
 * and WebView by id into the activity's fields and routes taps on iv_left to its onClick through a
 * debouncing listener; unbind reverses all of it.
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

public class JDWebviewActivity_ViewBinding implements Unbinder {
  private JDWebviewActivity target;

  private View view7f080127;

  public JDWebviewActivity_ViewBinding(JDWebviewActivity target) {
    // With no root given, views are searched for in the whole window, starting from the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public JDWebviewActivity_ViewBinding(final JDWebviewActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    // The view is kept in a field so that unbind can detach the click listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view7f080127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JDWebviewActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.loadingView = null;
    target.webView = null;

    view7f080127.setOnClickListener(null);
    view7f080127 = null;
  }
}
