/*
 * Binds TBOrderActivity's title text, tab strip and view pager by id and sends taps on the iv_left
 * view to the activity's onClick. unbind undoes both steps and may run only once.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.solnefen.daishu.R;

public class TBOrderActivity_ViewBinding implements Unbinder {
  private TBOrderActivity target;

  private View ivLeftView;

  public TBOrderActivity_ViewBinding(TBOrderActivity target) {
    // The window's decor view is the search root, so every bound id must be inside the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public TBOrderActivity_ViewBinding(final TBOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the id is absent or the view is not of the
    // stated type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TBOrderActivity target = this.target;
    // A second call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.tabLayout = null;
    target.viewPager = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
