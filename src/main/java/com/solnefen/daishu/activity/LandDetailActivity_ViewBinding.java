/*
 * Binds the land detail screen's views to the fields of a LandDetailActivity and sends clicks on
 * three views to its onClick. The constructor looks up nine required views by id into the
 * activity's fields. It then attaches a debounced listener to each of the three click views and
 * keeps each of those views in its own field. unbind reverses both steps: it nulls the activity's
 * fields, detaches the three listeners and drops the kept views, and it may run only once per
 * binding.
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
import com.donkingliang.labels.LabelsView;
import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class LandDetailActivity_ViewBinding implements Unbinder {
  private LandDetailActivity target;

  private View view7f080127;

  private View view7f0802d6;

  private View view7f080281;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * before this runs.
   */
  public LandDetailActivity_ViewBinding(LandDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LandDetailActivity_ViewBinding(final LandDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field when the id is absent or the view
    // has another type, so a layout change that drops one of these views makes binding fail at
    // once.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
    target.txtIndicator = Utils.findRequiredViewAsType(source, R.id.txt_indicator, "field 'txtIndicator'", RoundTextView.class);
    target.rlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.label_view, "field 'labelView'", LabelsView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    // Kept so unbind can remove this listener. All three click views share the activity's single
    // onClick, which must tell them apart by id.
    view7f080127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_protocolol, "method 'onClick'");
    view7f0802d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_btn, "method 'onClick'");
    view7f080281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LandDetailActivity target = this.target;
    // Clearing target before anything else makes a second call fail here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.banner = null;
    target.txtIndicator = null;
    target.rlBanner = null;
    target.txtTitle = null;
    target.labelView = null;
    target.webView = null;
    target.txtPrice = null;
    target.llBottom = null;

    view7f080127.setOnClickListener(null);
    view7f080127 = null;
    view7f0802d6.setOnClickListener(null);
    view7f0802d6 = null;
    view7f080281.setOnClickListener(null);
    view7f080281 = null;
  }
}
