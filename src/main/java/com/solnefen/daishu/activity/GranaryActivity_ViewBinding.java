/*
 * Fills the granary screen's title, loading view and amount fields and sends clicks on the back
 * arrow and the draw button to the activity's onClick, which tells them apart by id. unbind
 * reverses this once: it nulls the fields, then clears and drops both listener views.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class GranaryActivity_ViewBinding implements Unbinder {
  private GranaryActivity target;

  /**
   * Both click views are kept only for unbind, as the activity has no fields for them.
   */
  private View ivLeftView;

  private View txtBtnView;

  public GranaryActivity_ViewBinding(GranaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GranaryActivity_ViewBinding(final GranaryActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.txtKilo = Utils.findRequiredViewAsType(source, R.id.txt_kilo, "field 'txtKilo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_btn, "method 'onClick'");
    txtBtnView = view;
    // A rapid double tap on the draw button opens ExtractGrainActivity once, since the debounced
    // listener drops the second click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GranaryActivity target = this.target;
    // Throws on a second call, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.loadingView = null;
    target.txtKilo = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtBtnView.setOnClickListener(null);
    txtBtnView = null;
  }
}
