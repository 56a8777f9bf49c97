/*
 * Fills the info screen's title, avatar and nickname fields and sends clicks on the avatar, the
 * back arrow and the title action to the activity's onClick. The avatar view is both a field and a
 * click target, so it is found once and kept here as well. unbind must be called once, after which
 * the fields are null and the listeners gone.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  /**
   * Same instance as target.ivAvatar; kept so unbind can detach its listener after nulling the
   * field.
   */
  private View ivAvatarView;

  private View ivLeftView;

  private View txtRightView;

  public InfoActivity_ViewBinding(InfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // A missing id or a view that is not a CircleImageView makes construction throw.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_right, "method 'onClick'");
    txtRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    // Throws on a second call, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.ivAvatar = null;
    target.etNickName = null;

    // Listeners are cleared after the fields; each dropped listener loses its reference to the
    // activity.
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtRightView.setOnClickListener(null);
    txtRightView = null;
  }
}
