/*
 * Wires PackageDetailActivity to its layout. The constructor looks up thirteen views by id and
 * stores them in the activity's fields. It then attaches debounced click listeners to iv_left and
 * ll_buy, and both forward to the activity's single onClick. unbind reverses all of this, clearing
 * the fields and listeners, and may be called only once.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.TagTextView;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

public class PackageDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; a null value afterwards marks the binding as
     * cleared.
     */
    private PackageDetailActivity target;

    /**
     * Kept so unbind can detach the click listener from iv_left; view7f080151 plays the same role
     * for ll_buy.
     */
    private View view7f080127;
    private View view7f080151;

    /**
     * Uses the window's decor view as the search root, so the activity must already have set its
     * content view or every lookup below fails.
     */
    public PackageDetailActivity_ViewBinding(PackageDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PackageDetailActivity_ViewBinding(final PackageDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent under source or the view is not of the given
        // class; the quoted text names the field in that error message.
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XLoadingView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
        target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", LinearLayout.class);
        target.txtGoodsName = Utils.findRequiredViewAsType(source, R.id.txt_goods_name, "field 'txtGoodsName'", TagTextView.class);
        target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
        target.txtSaleNum = Utils.findRequiredViewAsType(source, R.id.txt_sale_num, "field 'txtSaleNum'", TextView.class);
        target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.txtMember = Utils.findRequiredViewAsType(source, R.id.txt_member, "field 'txtMember'", TextView.class);
        target.txtMemberRight = Utils.findRequiredViewAsType(source, R.id.txt_member_right, "field 'txtMemberRight'", RoundTextView.class);
        target.txtMemberLabel = Utils.findRequiredViewAsType(source, R.id.txt_member_label, "field 'txtMemberLabel'", TextView.class);
        // findRequiredView only checks that the view exists; it stays untyped because only a
        // listener is attached to it.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
        view7f080127 = view;
        // The debouncing listener drops repeat clicks that arrive before the first one has
        // finished dispatching, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_buy, "method 'onClick'");
        view7f080151 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PackageDetailActivity target = this.target;
        // A second unbind fails here instead of dereferencing fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding its views after the binding is
        // released.
        target.rlTop = null;
        target.loadingView = null;
        target.banner = null;
        target.llDot = null;
        target.txtGoodsName = null;
        target.txtPrice = null;
        target.txtSaleNum = null;
        target.llDetail = null;
        target.webView = null;
        target.llBottom = null;
        target.txtMember = null;
        target.txtMemberRight = null;
        target.txtMemberLabel = null;

        // Removing each listener breaks the reference from the view back to the target through the
        // anonymous listener class.
        view7f080127.setOnClickListener(null);
        view7f080127 = null;
        view7f080151.setOnClickListener(null);
        view7f080151 = null;
    }
}
