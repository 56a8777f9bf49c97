/*
 * Connects WithdrawActivityV2's view fields and click handling to a view tree, and releases them
 * again. The constructor finds each required id under the source view, casts it and stores it in
 * the activity's fields. Eight clickable views get a debounced listener that forwards to
 * target.onClick, and those views are also kept here so unbind can detach them. unbind may run
 * only once for each binding.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.flyco.tablayout.CommonTabLayout;
import com.solnefen.daishu.R;

public class WithdrawActivityV2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the binding as already cleared.
   */
  private WithdrawActivityV2 target;

  /**
   * These view references are held only so unbind can remove the listeners. They are not exposed
   * to the activity.
   */
  private View txtBind1View;
  private View ivClear1View;
  private View txtBind2View;
  private View ivClear2View;
  private View ivLeftView;
  private View txtRightView;
  private View ivDescView;
  private View txtWithdrawView;

  public WithdrawActivityV2_ViewBinding(WithdrawActivityV2 target) {
    // The decor view is used as the search root, so the layout must already be set on the window.
    // Otherwise the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawActivityV2_ViewBinding(final WithdrawActivityV2 target, View source) {
    this.target = target;

    View view;
    target.rlMoney = Utils.findRequiredViewAsType(source, R.id.rl_money, "field 'rlMoney'", RelativeLayout.class);
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txtBalance'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", CommonTabLayout.class);
    target.llAlipayInfo = Utils.findRequiredViewAsType(source, R.id.ll_alipay_info, "field 'llAlipayInfo'", LinearLayout.class);
    target.txtAccount1 = Utils.findRequiredViewAsType(source, R.id.txt_account_1, "field 'txtAccount1'", TextView.class);
    // Views that are both a field and a click target are looked up once and then cast. The
    // description string names both uses, for Butter Knife's error message if the view is missing
    // or of the wrong type.
    view = Utils.findRequiredView(source, R.id.txt_bind_1, "field 'txtBind1' and method 'onClick'");
    target.txtBind1 = Utils.castView(view, R.id.txt_bind_1, "field 'txtBind1'", RoundTextView.class);
    txtBind1View = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks, on any of its listeners,
    // until the reset it posts to the main thread after the first click has run. A quick double
    // tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etAmount1 = Utils.findRequiredViewAsType(source, R.id.et_amount_1, "field 'etAmount1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_1, "field 'ivClear1' and method 'onClick'");
    target.ivClear1 = Utils.castView(view, R.id.iv_clear_1, "field 'ivClear1'", ImageView.class);
    ivClear1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBankInfo = Utils.findRequiredViewAsType(source, R.id.ll_bank_info, "field 'llBankInfo'", LinearLayout.class);
    target.txtAccount2 = Utils.findRequiredViewAsType(source, R.id.txt_account_2, "field 'txtAccount2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_bind_2, "field 'txtBind2' and method 'onClick'");
    target.txtBind2 = Utils.castView(view, R.id.txt_bind_2, "field 'txtBind2'", RoundTextView.class);
    txtBind2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etAmount2 = Utils.findRequiredViewAsType(source, R.id.et_amount_2, "field 'etAmount2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_2, "field 'ivClear2' and method 'onClick'");
    target.ivClear2 = Utils.castView(view, R.id.iv_clear_2, "field 'ivClear2'", ImageView.class);
    ivClear2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These ids have no field in the activity. Only the click listener is bound, and the view is
    // kept for unbind.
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
    view = Utils.findRequiredView(source, R.id.iv_desc, "method 'onClick'");
    ivDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_withdraw, "method 'onClick'");
    txtWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawActivityV2 target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that touches these fields gets a NullPointerException, so no
    // callbacks may use them once unbind has run.
    target.rlMoney = null;
    target.txtBalance = null;
    target.tabLayout = null;
    target.llAlipayInfo = null;
    target.txtAccount1 = null;
    target.txtBind1 = null;
    target.etAmount1 = null;
    target.ivClear1 = null;
    target.llBankInfo = null;
    target.txtAccount2 = null;
    target.txtBind2 = null;
    target.etAmount2 = null;
    target.ivClear2 = null;

    // Each listener is detached before the stored view is dropped, so the views stop forwarding
    // clicks to the released activity.
    txtBind1View.setOnClickListener(null);
    txtBind1View = null;
    ivClear1View.setOnClickListener(null);
    ivClear1View = null;
    txtBind2View.setOnClickListener(null);
    txtBind2View = null;
    ivClear2View.setOnClickListener(null);
    ivClear2View = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtRightView.setOnClickListener(null);
    txtRightView = null;
    ivDescView.setOnClickListener(null);
    ivDescView = null;
    txtWithdrawView.setOnClickListener(null);
    txtWithdrawView = null;
  }
}
