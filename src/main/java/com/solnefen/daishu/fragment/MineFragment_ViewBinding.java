/*
 * Connects a MineFragment to its inflated layout. The constructor finds 21 views by id and stores
 * them in the fragment's fields. It then finds 15 more views and routes their clicks to the
 * fragment's single onClick(View). The binding keeps its own references to the clickable views
 * because unbind needs them to detach the listeners. unbind reverses the constructor: it empties
 * every fragment field it filled, removes each click listener and drops the views. A second unbind
 * throws.
 */
package com.solnefen.daishu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. It is set to null by unbind, and that null is how a repeated unbind is
     * detected.
     */
    private MineFragment target;

    /**
     * Clickable views found in the constructor, kept so unbind can remove their listeners.
     * view7f080155 belongs to the same set but is declared further down.
     */
    private View view7f080126;
    private View view7f080131;
    private View view7f080161;
    private View view7f080295;
    private View view7f0801d1;
    private View view7f08015b;
    private View view7f08015a;
    private View view7f08015d;
    private View view7f080173;
    private View view7f08016a;
    private View view7f08016e;
    private View view7f08014d;
    private View view7f080162;
    private View view7f080152;

    /**
     * source is the root of the fragment's layout, and every id looked up below must exist in it.
     * Both lookup helpers throw IllegalStateException when a required view is missing, naming the
     * quoted field or method in the message. target is final so the anonymous listeners can call
     * it.
     */
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType also casts to the given class and throws if the view has another
        // type. For example, it would throw if iv_avatar were a plain ImageView rather than a
        // CircleImageView.
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        target.txtInviteCode = Utils.findRequiredViewAsType(source, R.id.txt_invite_code, "field 'txtInviteCode'", TextView.class);
        target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
        target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
        target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.txtCollectNum = Utils.findRequiredViewAsType(source, R.id.txt_collect_num, "field 'txtCollectNum'", TextView.class);
        target.txtTeamNum = Utils.findRequiredViewAsType(source, R.id.txt_team_num, "field 'txtTeamNum'", TextView.class);
        target.txtCartNum = Utils.findRequiredViewAsType(source, R.id.txt_cart_num, "field 'txtCartNum'", TextView.class);
        target.txtCardNum = Utils.findRequiredViewAsType(source, R.id.txt_card_num, "field 'txtCardNum'", TextView.class);
        target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txtTotal'", TextView.class);
        target.txtGoodsReward = Utils.findRequiredViewAsType(source, R.id.txt_goods_reward, "field 'txtGoodsReward'", TextView.class);
        target.txtGiftReward = Utils.findRequiredViewAsType(source, R.id.txt_gift_reward, "field 'txtGiftReward'", TextView.class);
        target.txtUpgradeReward = Utils.findRequiredViewAsType(source, R.id.txt_upgrade_reward, "field 'txtUpgradeReward'", TextView.class);
        target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt_1, "field 'txt1'", RoundTextView.class);
        target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt_2, "field 'txt2'", RoundTextView.class);
        target.txt3 = Utils.findRequiredViewAsType(source, R.id.txt_3, "field 'txt3'", RoundTextView.class);
        target.txt4 = Utils.findRequiredViewAsType(source, R.id.txt_4, "field 'txt4'", RoundTextView.class);
        target.txt5 = Utils.findRequiredViewAsType(source, R.id.txt_5, "field 'txt5'", RoundTextView.class);
        // Click-only views are found untyped with findRequiredView, because only
        // setOnClickListener is needed on them. The fragment gets no field for these views.
        view7f080126 = Utils.findRequiredView(source, R.id.iv_kefu, "method 'onClick'");
        // DebouncingOnClickListener drops a click that arrives while an earlier click from any
        // such listener is still pending. As a result, two taps in the same frame, on the same
        // view or on another bound view, reach onClick only once.
        view7f080126.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All 15 listeners call the same onClick with the clicked view, so the fragment
                // must tell them apart from the view it is given.
                target.onClick(p0);
            }
        });
        view7f080131 = Utils.findRequiredView(source, R.id.iv_setting, "method 'onClick'");
        view7f080131.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f080161 = Utils.findRequiredView(source, R.id.ll_info, "method 'onClick'");
        view7f080161.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f080295 = Utils.findRequiredView(source, R.id.txt_copy, "method 'onClick'");
        view7f080295.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f0801d1 = Utils.findRequiredView(source, R.id.rl_all_order, "method 'onClick'");
        view7f0801d1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f08015b = Utils.findRequiredView(source, R.id.ll_dfk_order, "method 'onClick'");
        view7f08015b.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f08015a = Utils.findRequiredView(source, R.id.ll_dfh_order, "method 'onClick'");
        view7f08015a.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f08015d = Utils.findRequiredView(source, R.id.ll_dsh_order, "method 'onClick'");
        view7f08015d.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f080173 = Utils.findRequiredView(source, R.id.ll_ywc_order, "method 'onClick'");
        view7f080173.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f08016a = Utils.findRequiredView(source, R.id.ll_refund_order, "method 'onClick'");
        view7f08016a.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f08016e = Utils.findRequiredView(source, R.id.ll_team, "method 'onClick'");
        view7f08016e.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f08014d = Utils.findRequiredView(source, R.id.ll_balance, "method 'onClick'");
        view7f08014d.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f080162 = Utils.findRequiredView(source, R.id.ll_kabao, "method 'onClick'");
        view7f080162.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f080152 = Utils.findRequiredView(source, R.id.ll_cart, "method 'onClick'");
        view7f080152.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f080155 = Utils.findRequiredView(source, R.id.ll_collect, "method 'onClick'");
        view7f080155.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }
    /**
     * Holds ll_collect, the last view bound in the constructor and the last released in unbind.
     */
    private View view7f080155;

    /**
     * Reads target and then clears it before touching anything, so a second call finds null and
     * throws rather than touching the views again.
     */
    @Override
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Emptying these fields means the fragment no longer points at views of the layout being
        // torn down.
        target.loadingView = null;
        target.ivAvatar = null;
        target.txtName = null;
        target.txtInviteCode = null;
        target.ivLevel = null;
        target.llOrder = null;
        target.llMenu = null;
        target.rv = null;
        target.txtCollectNum = null;
        target.txtTeamNum = null;
        target.txtCartNum = null;
        target.txtCardNum = null;
        target.txtTotal = null;
        target.txtGoodsReward = null;
        target.txtGiftReward = null;
        target.txtUpgradeReward = null;
        target.txt1 = null;
        target.txt2 = null;
        target.txt3 = null;
        target.txt4 = null;
        target.txt5 = null;

        // Every anonymous listener captured target, so removing each listener drops the view's
        // hold on the fragment. Nulling the field afterwards leaves the binding holding no view
        // either.
        view7f080126.setOnClickListener(null);
        view7f080126 = null;
        view7f080131.setOnClickListener(null);
        view7f080131 = null;
        view7f080161.setOnClickListener(null);
        view7f080161 = null;
        view7f080295.setOnClickListener(null);
        view7f080295 = null;
        view7f0801d1.setOnClickListener(null);
        view7f0801d1 = null;
        view7f08015b.setOnClickListener(null);
        view7f08015b = null;
        view7f08015a.setOnClickListener(null);
        view7f08015a = null;
        view7f08015d.setOnClickListener(null);
        view7f08015d = null;
        view7f080173.setOnClickListener(null);
        view7f080173 = null;
        view7f08016a.setOnClickListener(null);
        view7f08016a = null;
        view7f08016e.setOnClickListener(null);
        view7f08016e = null;
        view7f08014d.setOnClickListener(null);
        view7f08014d = null;
        view7f080162.setOnClickListener(null);
        view7f080162 = null;
        view7f080152.setOnClickListener(null);
        view7f080152 = null;
        view7f080155.setOnClickListener(null);
        view7f080155 = null;
    }
}
