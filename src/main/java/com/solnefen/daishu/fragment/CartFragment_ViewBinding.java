/*
 * Connects CartFragment's annotated fields to the views of its inflated layout and sends clicks on
 * txt_right, txt_choose and txt_commit to the fragment's onClick. The constructor looks up each
 * view by id and keeps the three clickable views so that unbind can detach their listeners. unbind
 * can succeed only once: it clears target first, so a second call throws, and then it nulls every
 * field and listener.
 */
package com.solnefen.daishu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  private View txtRightView;
  private View txtChooseView;
  private View txtCommitView;

  /**
   * Each required lookup throws if the id is missing from source or the view has the wrong type,
   * so a layout without one of these ids fails here rather than later in the fragment.
   */
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onClick'");
    target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
    txtRightView = view;
    // The debouncing listener filters rapid repeat taps before they reach target.onClick, which
    // prevents, for example, a doubled checkout sync.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_choose, "field 'txtChoose' and method 'onClick'");
    target.txtChoose = Utils.castView(view, R.id.txt_choose, "field 'txtChoose'", TextView.class);
    txtChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    target.txtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txtNum'", TextView.class);
    target.txtTotalAmount = Utils.findRequiredViewAsType(source, R.id.txt_total_amount, "field 'txtTotalAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_commit, "field 'txtCommit' and method 'onClick'");
    target.txtCommit = Utils.castView(view, R.id.txt_commit, "field 'txtCommit'", TextView.class);
    txtCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlBtn = Utils.findRequiredViewAsType(source, R.id.rl_btn, "field 'rlBtn'", RelativeLayout.class);
    // The line field is a plain View, so it needs no type cast.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    CartFragment target = this.target;
    // Nulling target before clearing fields makes any later call fail fast instead of touching a
    // fragment that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.txtTitle = null;
    target.txtRight = null;
    target.loadingView = null;
    target.rv = null;
    target.txtChoose = null;
    target.llPrice = null;
    target.txtNum = null;
    target.txtTotalAmount = null;
    target.txtCommit = null;
    target.rlBtn = null;
    target.line = null;

    // The listeners are detached so these views no longer hold callbacks into the fragment after
    // unbinding.
    txtRightView.setOnClickListener(null);
    txtRightView = null;
    txtChooseView.setOnClickListener(null);
    txtChooseView = null;
    txtCommitView.setOnClickListener(null);
    txtCommitView = null;
  }
}
