/*
 * Binds the splash screen's root layout and image into the LanuchActivity fields, looking both up
 * under the window's decor view unless another root is passed. unbind nulls the two fields and
 * clears the target, so a second call throws.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;

public class LanuchActivity_ViewBinding implements Unbinder {
  private LanuchActivity target;

  public LanuchActivity_ViewBinding(LanuchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanuchActivity_ViewBinding(LanuchActivity target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.mRoot, "field 'mRoot'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    LanuchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.ivImage = null;
  }
}
