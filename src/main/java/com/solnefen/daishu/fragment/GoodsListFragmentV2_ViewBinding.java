/*
 * Connects GoodsListFragmentV2 to its layout. The constructor looks up refreshLayout and rv in the
 * given view by id and assigns them to the fragment's fields, failing if either view is missing or
 * of the wrong type. unbind nulls those fields and drops the fragment reference, so a second
 * unbind throws IllegalStateException.
 */
package com.solnefen.daishu.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GoodsListFragmentV2_ViewBinding implements Unbinder {
  private GoodsListFragmentV2 target;

  public GoodsListFragmentV2_ViewBinding(GoodsListFragmentV2 target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GoodsListFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv = null;
  }
}
