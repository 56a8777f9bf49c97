/*
 * ButterKnife binder for DynamicDetailActivity. It fills the activity's @BindView fields from a
 * view tree and routes clicks on four views (delete, praise count, left arrow, share) to its
 * onClick. The one-argument constructor binds against the activity's decor view. unbind clears the
 * fields and listeners and may be called only once.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; unbind uses this to detect a second call.
   */
  private DynamicDetailActivity target;

  /**
   * These four views are kept only so unbind can detach their click listeners.
   */
  private View txtDelView;

  private View txtLikeNumView;

  private View ivLeftView;

  private View txtShareView;

  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not of the given class.
    // The string names the field in that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtVip = Utils.findRequiredViewAsType(source, R.id.txt_vip, "field 'txtVip'", RoundTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtTrendTitle = Utils.findRequiredViewAsType(source, R.id.txt_trend_title, "field 'txtTrendTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_del, "field 'txtDel' and method 'onClick'");
    target.txtDel = Utils.castView(view, R.id.txt_del, "field 'txtDel'", TextView.class);
    txtDelView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before passing
    // the click on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_like_num, "field 'txtLikeNum' and method 'onClick'");
    target.txtLikeNum = Utils.castView(view, R.id.txt_like_num, "field 'txtLikeNum'", TextView.class);
    txtLikeNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // iv_left and txt_share have no field in the activity; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_share, "method 'onClick'");
    txtShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicDetailActivity target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.loadingView = null;
    target.ivAvatar = null;
    target.txtName = null;
    target.txtVip = null;
    target.txtTime = null;
    target.txtTrendTitle = null;
    target.txtDel = null;
    target.txtLikeNum = null;
    target.rv = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    txtDelView.setOnClickListener(null);
    txtDelView = null;
    txtLikeNumView.setOnClickListener(null);
    txtLikeNumView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtShareView.setOnClickListener(null);
    txtShareView = null;
  }
}
