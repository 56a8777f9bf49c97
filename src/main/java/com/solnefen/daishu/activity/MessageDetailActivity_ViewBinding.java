/*
 * Looks up MessageDetailActivity's title, loading view and three message text views in the window,
 * assigns them to the activity's fields, and sends back-arrow taps to its onClick. Every lookup is
 * required, so a layout missing any of these ids fails at bind time. unbind reverses this by
 * nulling the fields and removing the listener, and it may run only once.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  private View ivLeftView;

  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    // The decor view covers the whole window, so the content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.txtMsgTitle = Utils.findRequiredViewAsType(source, R.id.txt_msg_title, "field 'txtMsgTitle'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    // Rapid repeat taps are dropped before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    // Clearing target first marks the binding as spent, so a repeated call throws above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.loadingView = null;
    target.txtMsgTitle = null;
    target.txtTime = null;
    target.txtContent = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
