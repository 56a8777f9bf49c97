/*
 * Shows one package's detail page for the goods_id passed in the intent. initData posts goods_id
 * with is_member_goods set to "1", and handleData turns a successful reply into a GoodsDetailBean
 * that fills a banner with dot indicators, the name, flag texts, price, sale count and an HTML
 * description in a WebView. Error replies either open a dialog that closes the page or show a
 * toast. detailBean stays null until that reply is parsed, and onClick reads it to decide whether
 * the buy button may open ConfirmPackageOrderActivity.
 */
package com.solnefen.daishu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.xselector.XSelector;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.GoodsDetailBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.DisplayUtil;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.GoodsBannerHolderView;
import com.solnefen.daishu.widgets.TagTextView;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stream.customalert.CustomAlertDialogue;

/**
 * 礼包详情页
 */

public class PackageDetailActivity extends BaseActivity {


    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.txt_sale_num)
    TextView txtSaleNum;
    @BindView(R.id.txt_member)
    TextView txtMember;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.txt_member_label)
    TextView txtMemberLabel;
    @BindView(R.id.txt_member_right)
    RoundTextView txtMemberRight;
    @BindView(R.id.txt_goods_name)
    TagTextView txtGoodsName;
    /**
     * Banner pages and the dots in llDot are built from the same goods_adv list, so dot i belongs
     * to page i.
     */
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.ll_dot)
    LinearLayout llDot;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;

    /**
     * Null until the detail reply is parsed; onClick returns early while it is null.
     */
    private GoodsDetailBean detailBean;

    /**
     * Configured once in initView; the error path adds the message and button before showing it.
     */
    private CustomAlertDialogue.Builder alert;

    /**
     * Sent as the request key and forwarded unchanged to the order confirmation screen.
     */
    private String goods_id;
    /**
     * Index of the highlighted dot; it starts at 0 to match the first dot highlighted after
     * loading.
     */
    private int currentIndex;


    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_package_detail);
    }

    @Override
    public void initView() {
        // Makes the status bar transparent with dark icons, and fitsSystemWindows(false) lets the
        // top area draw beneath it.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true, 0f)
                .transparentStatusBar()
                .init();

        goods_id = getIntent().getStringExtra("goods_id");
        //顶部区域宽高均为屏幕宽度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
        // The cast assumes rlTop sits in a LinearLayout; width and height both take the screen
        // width, e.g. 1080 px gives a 1080 x 1080 square.
        params.width = DisplayUtil.getWidthPX(mContext);
        params.height = DisplayUtil.getWidthPX(mContext);
        rlTop.setLayoutParams(params);

        XSelector.shadowHelper()
                .setShape(1)
                .setBgColor(Color.parseColor("#FFFFFFFF"))
                .setShadowColor(Color.parseColor("#0d000000"))
                .setShadowRadius(10).setShapeRadius(20)
                .setShadowAlpha(5)
                .into(llDetail);

        //底部阴影
        XSelector.shadowHelper()
                .setShape(1)
                .setShadowSide(16)
                .setBgColor(Color.parseColor("#FFFFFFFF"))
                .setShadowColor(Color.parseColor("#26000000"))
                .setShadowRadius(10)
                .setShapeRadius(10)
                .into(llBottom);


        // Not cancelable, so the dialog closes only through its button, whose handler also
        // finishes the page.
        alert = new CustomAlertDialogue.Builder(mContext)
                .setStyle(CustomAlertDialogue.Style.DIALOGUE)
                .setCornerRadius(20)
                .setRatio(0.85f)
                .setCancelable(false)
                .setMessageColor(R.color.color_1a)
                .setPositiveColor(R.color.colorPrimary)
                .setNegativeColor(R.color.color_1a);

        //显示正文
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        // Stays in loading state until the HTTP_REQ_1 response is handled.
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        // is_member_goods is always sent as "1"; goods_id is read from the field initView sets, so
        // initView must run first.
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("is_member_goods", "1");
        // HTTP_REQ_1 is the request code returned to handleData, and the success case below must use the
        // same number.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/goods_detail_get", map, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int code, int subCode, String reData, String msg) {
        // The base class sees every reply before the codes are handled here.
        super.handleData(code, subCode, reData, msg);

        switch (code) {
            // For codes HTTP_STATUS_ERROR and HTTP_REQ_ERROR only msg is used, so these codes must come with a non-null
            // message.
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                // Messages with either substring open the blocking dialog that ends the page; any
                // other error only shows a toast and keeps the page open.
                if (msg.contains("下架") || msg.contains("不存在")) {
                    alert.setMessage(msg)
                            .setPositiveText("确定")
                            .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                                @Override
                                public void OnClick(View v, Dialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .build();
                    alert.show();
                } else {
                    ToastUtil.show(mContext, msg);
                }
                break;
            case Const.HTTP_REQ_1:
                try {
                    // The reply is a JSON object whose goods_detail entry is mapped to the bean;
                    // on JSONException the stack trace is printed and nothing below in this block
                    // runs.
                    JSONObject obj = new JSONObject(reData);
                    detailBean = FastJsonTools.getPerson(obj.optString("goods_detail"), GoodsDetailBean.class);

                    //添加指示器
                    for (int i = 0; i < detailBean.getGoods_adv().size(); i++) {
                        // One dot is inflated per banner image, e.g. three images give three dots.
                        View view1 = getLayoutInflater().inflate(R.layout.layout_menu_dot, null);
                        llDot.addView(view1);
                    }
                    // Highlights the first dot only when at least one image exists, since with
                    // none llDot has no child 0.
                    if (detailBean.getGoods_adv().size() > 0) {
                        ((ImageView) (llDot.getChildAt(0).findViewById(R.id.v_dot))).setImageResource(R.drawable.lunbo_juxing);
                    }
                    // The holder gets the same goods_adv list; the banner turns every 5000 ms and
                    // can also be swiped by hand.
                    banner.setPages(new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new GoodsBannerHolderView(mContext, detailBean.getGoods_adv());
                        }
                    }, detailBean.getGoods_adv())
                            .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                // Moves the highlight: the old currentIndex dot gets lunbo_circle,
                                // the new position gets lunbo_juxing, e.g. going from page 0 to 1
                                // resets dot 0, marks dot 1 and stores 1.
                                @Override
                                public void onPageSelected(int position) {
                                    ((ImageView) (llDot.getChildAt(currentIndex).findViewById(R.id.v_dot))).setImageResource(R.drawable.lunbo_circle);
                                    ((ImageView) (llDot.getChildAt(position).findViewById(R.id.v_dot))).setImageResource(R.drawable.lunbo_juxing);
                                    currentIndex = position;
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }

                            }).startTurning(5000).setManualPageable(true);


                    // The name is shown together with the cate_flag tag.
                    txtGoodsName.setContentAndTag(detailBean.getGoods_name(), detailBean.getCate_flag());
                    txtMemberRight.setText(detailBean.getGoods_flag());
                    // goods_flag appears twice: as is in the badge, and in parentheses in the
                    // label, e.g. flag A shows as (A).
                    txtMemberLabel.setText("(" + detailBean.getGoods_flag() + ")");
                    txtPrice.setText(StringUtils.formatDouble(detailBean.getPrice()));
                    // e.g. a sale_num of 12 shows as 已售出12件.
                    txtSaleNum.setText("已售出" + detailBean.getSale_num() + "件");

                    // The description is wrapped by getHtmlData and loaded with a fixed base URL,
                    // so relative paths inside it resolve against that base.
                    webView.loadDataWithBaseURL("http://api.store.example", getHtmlData(detailBean.getGoods_desc()), "text/html", "utf-8", null);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both a parsed reply and a JSONException, so the loading state always
                // ends once the response arrives.
                loadingView.showContent();
                break;
        }
    }

    /**
     * Wraps the body in a page whose viewport matches the device width with zoom disabled, and
     * caps images at 100% width so wide pictures shrink to fit.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        return head + bodyHTML + "</body></html>";

    }


    /**
     * Both the buy area and the back arrow route here.
     */
    @OnClick({R.id.ll_buy, R.id.iv_left})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_buy:     //购买礼包
                // Nothing to buy until the detail has been read.
                if (detailBean == null) return;
                // Stock is a string: empty or exactly "0" shows the out-of-stock toast and stops;
                // any other value, e.g. "5", continues.
                if (StringUtils.isEmpty(detailBean.getStock()) || "0".equals(detailBean.getStock())){
                    ToastUtil.show(mContext,"库存不足");
                    return;
                }
                // Only goods_id is passed on; the confirmation screen does not receive the loaded
                // detail.
                Intent intent = new Intent(mContext, ConfirmPackageOrderActivity.class);
                intent.putExtra("goods_id", goods_id);
                startActivity(intent);
                break;
            case R.id.iv_left:
                // The back arrow closes the page without further checks.
                finish();
                break;
        }
    }
}
