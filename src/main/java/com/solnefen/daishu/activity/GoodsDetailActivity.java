/*
 * Shows one goods item and runs the actions offered on it. initView reads the intent extras,
 * styles the views and builds the spec popup. initData then posts the detail request, and
 * handleData fills the banner, dots, prices, coupon text, collect state and HTML description from
 * the parsed GoodsDetailBean, which it also hands to the popup. Later taps post coupon, collect
 * and cart requests whose replies come back through handleData, or open the poster, cart and order
 * screens and two bottom dialogs. detailBean is shared by all these paths, and the click handlers
 * that read it expect the detail reply to have set it already.
 */
package com.solnefen.daishu.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.xselector.XSelector;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.GoodsDetailBean;
import com.solnefen.daishu.callback.ChooseCallback;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.dialog.SpecPopWindow;
import com.solnefen.daishu.util.DisplayUtil;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.GoodsBannerHolderView;
import com.solnefen.daishu.widgets.TagTextView;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stream.customalert.CustomAlertDialogue;

/**
 * Goods detail page: loads one item by the "goods_id" extra, then fills the banner, the price
 * block and the HTML description. Every request posts with a numeric code that comes back as the
 * status in handleData: HTTP_REQ_1 is the detail, HTTP_REQ_2 the coupon claim, HTTP_REQ_3 collect and HTTP_REQ_4 add to cart.
 */
public class GoodsDetailActivity extends BaseActivity {

    /**
     * Holds one inflated dot view per banner image. onPageSelected looks children up by page
     * position, so the child count has to match the image count.
     */
    @BindView(R.id.ll_dot)
    LinearLayout llDot;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.txt_market_price)
    TextView txtMarketPrice;
    @BindView(R.id.txt_goods_name)
    TagTextView txtGoodsName;
    @BindView(R.id.txt_sale_num)
    TextView txtSaleNum;
    @BindView(R.id.txt_provide)
    TextView txtProvide;
    @BindView(R.id.txt_stock_num)
    TextView txtStockNum;
    @BindView(R.id.txt_discount)
    TextView txtDiscount;
    @BindView(R.id.txt_feight)
    TextView txtFeight;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.txt_collect)
    TextView txtCollect;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * Index of the dot now drawn as selected. It starts at 0 to match the first dot highlighted in
     * the detail branch, and it moves only after both dots are redrawn.
     */
    private int currentIndex;
    /**
     * goods_id goes into every request body and the poster intent. share_uid is read only when
     * building the order JSON and falls back to "0" when the extra is absent or empty.
     */
    private String goods_id, share_uid;
    /**
     * Null until the detail reply is parsed. The coupon and collect branches then change its flags
     * locally, so later dialogs and toggles show the new state without a reload.
     */
    private GoodsDetailBean detailBean;
    /**
     * Built once in initView and reused. setType before each show chooses whether a confirmed
     * choice goes to the cart or to order confirmation.
     */
    private SpecPopWindow popWindow;
    /**
     * One builder shared by all error replies. The error branch sets the message and button
     * handler again each time before building and showing.
     */
    private CustomAlertDialogue.Builder alert;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_detail);
    }

    @Override
    public void initView() {
        // Content is drawn under a transparent status bar with dark icons, so the square top area
        // reaches the top of the screen.
        ImmersionBar.with(this).fitsSystemWindows(false)
                .statusBarDarkFont(true, 0f)
                .transparentStatusBar()
                .init();
        goods_id = getIntent().getStringExtra("goods_id");
        share_uid = getIntent().getStringExtra("share_uid");
        if (StringUtils.isEmpty(share_uid)) {
            share_uid = "0";
        }
        // Width and height both take the screen width in pixels, which makes the top area square;
        // a 1080 px wide screen gives a 1080 by 1080 block. The cast needs rlTop's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
        params1.width = DisplayUtil.getWidthPX(mContext);
        params1.height = DisplayUtil.getWidthPX(mContext);
        rlTop.setLayoutParams(params1);
        // Gives the detail block a white rounded card with a faint shadow.
        XSelector.shadowHelper().setShape(1)
                .setBgColor(Color.parseColor("#FFFFFFFF"))
                .setShadowColor(Color.parseColor("#0d000000"))
                .setShadowRadius(10)
                .setShapeRadius(20)
                .setShadowAlpha(5)
                .into(llDetail);

        // Gives the bottom action bar its own white rounded background and shadow, with a smaller
        // corner radius than the detail card.
        XSelector.shadowHelper().setShape(1)
                .setShadowSide(16)
                .setBgColor(Color.parseColor("#FFFFFFFF"))
                .setShadowColor(Color.parseColor("#26000000"))
                .setShadowRadius(10)
                .setShapeRadius(10)
                .into(llBottom);
        // Not cancelable, so the user has to press the positive button. Only the error branch of
        // handleData uses it.
        alert = new CustomAlertDialogue.Builder(mContext)
                .setStyle(CustomAlertDialogue.Style.DIALOGUE)
                .setCornerRadius(20).setRatio(0.85f)
                .setCancelable(false)
                .setMessageColor(R.color.color_1a)
                .setPositiveColor(R.color.colorPrimary)
                .setNegativeColor(R.color.color_1a);
        // Turns on JavaScript for the description HTML loaded in the detail branch and attaches a
        // default WebChromeClient.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The loading view stays up until the HTTP_REQ_1 response is handled, where showContent runs.
        loadingView.showLoading();
        // Called here so popWindow exists before the detail reply calls setData on it.
        createPop();
    }

    private void createPop() {
        // The callback map must hold "type" and "num" as Integer and "sku_id" as String, or the
        // casts throw. Type 1 posts to the cart and is answered with status HTTP_REQ_4. Any other type
        // opens order confirmation with a one-element array.
        popWindow = new SpecPopWindow(mContext, new ChooseCallback() {
            @Override
            public void onChoose(Map<String, Object> map) {
                int type = (int) map.get("type");
                if (type == 1) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("goods_id", goods_id);
                    map1.put("sku_id", (String) map.get("sku_id"));
                    // The int is turned into text by concatenation, so 3 becomes "3". Every value
                    // in map1 is a String because the post call takes a Map of strings.
                    map1.put("num", (int) map.get("num") + "");
                    OkHttpUtils.getInstance().post(GoodsDetailActivity.this, mContext, Const.HTTP_REQ_4, "mfxapi/add_cart_set", map1, true);
                } else {
                    // Builds a one-line order in JSON: an array holding one object with goods,
                    // sku, quantity and share_uid.
                    JSONArray data = new JSONArray();
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("goods_id", goods_id);
                        obj.put("sku_id", (String) map.get("sku_id"));
                        obj.put("num", (int) map.get("num") + "");
                        obj.put("share_uid", share_uid);
                        data.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // it is an Intent field inherited from BaseActivity and reused by every
                    // navigation here.
                    it = new Intent(mContext, ConfirmGoodsOrderActivity.class);
                    it.putExtra("isCart", false);
                    it.putExtra("goods_data", data.toString());
                    startActivity(it);
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        // Builds the popup's views once. The buy and add-to-cart taps later only set its type and
        // show it.
        popWindow.createPopup();
    }

    @Override
    public void initData() {
        // Sends goods_id with is_member_goods fixed to "0". The reply comes back through
        // handleData as HTTP_REQ_1.
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("is_member_goods", "0");
        OkHttpUtils.getInstance().post(GoodsDetailActivity.this, mContext, Const.HTTP_REQ_1, "mfxapi/goods_detail_get", map, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the base class's showDialog on every resume, including each return from the poster,
        // cart or order screens.
        showDialog();
    }

    @Override
    public void handleData(int status, int code, String result, String msg) {
        // The base class handles the reply first, then the switch below acts on the request code.
        super.handleData(status, code, result, msg);
        switch (status) {
            // Both error statuses share one path. Matching on parts of the message decides between
            // a blocking dialog and a toast.
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                // goods taken off the shelf or missing: confirm, then close the page
                if (msg.contains("下架") || msg.contains("不存在")) {
                    // The builder is reconfigured for this message and then built. Pressing the
                    // button dismisses the dialog and finishes the activity.
                    alert.setMessage(msg)
                            .setPositiveText("确定")
                            .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                                @Override
                                public void OnClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).build();
                    alert.show();
                } else {
                    ToastUtil.show(mContext, msg);
                }
                break;
            case Const.HTTP_REQ_1:
                try {
                    JSONObject obj = new JSONObject(result);
                    detailBean = FastJsonTools.getPerson(obj.optString("goods_detail"), GoodsDetailBean.class);
                    // Adds one dot per banner image; an empty image list adds none.
                    for (int i = 0; i < detailBean.getGoods_adv().size(); i++) {
                        View view = getLayoutInflater().inflate(R.layout.layout_menu_dot, null);
                        llDot.addView(view);
                    }
                    // The first dot starts selected, in step with currentIndex being 0; with no
                    // images there are no dots, so this is skipped.
                    if (detailBean.getGoods_adv().size() > 0) {
                        View view = llDot.getChildAt(0);
                        ImageView imageView = view.findViewById(R.id.v_dot);
                        imageView.setImageResource(R.drawable.lunbo_juxing);
                    }
                    // The holder gets the full image list. startTurning(5000) moves to the next
                    // page every 5000 ms, and manual swiping stays enabled.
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

                                @Override
                                public void onPageSelected(int position) {
                                    // Sets the old dot back to the circle and marks the new one.
                                    // Moving from page 0 to page 2 gives dot 0 the circle, dot 2
                                    // the rectangle, and sets currentIndex to 2.
                                    View view = llDot.getChildAt(currentIndex);
                                    ImageView imageView = view.findViewById(R.id.v_dot);
                                    imageView.setImageResource(R.drawable.lunbo_circle);
                                    View view2 = llDot.getChildAt(position);
                                    ImageView imageView2 = view2.findViewById(R.id.v_dot);
                                    imageView2.setImageResource(R.drawable.lunbo_juxing);
                                    currentIndex = position;
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            }).startTurning(5000).setManualPageable(true);
                    // The name is shown with the category flag as its tag.
                    txtGoodsName.setContentAndTag(detailBean.getGoods_name(), detailBean.getCate_flag());
                    // The main price shows the discount price. The market price gets a yen sign in
                    // front.
                    txtPrice.setText(StringUtils.formatDouble(detailBean.getDiscount_price()));
                    txtMarketPrice.setText("¥" + StringUtils.formatDouble(detailBean.getPrice()));
                    txtSaleNum.setText("已售出" + detailBean.getSale_num() + "件");
                    txtProvide.setText("供应商：" + detailBean.getProvider());
                    txtStockNum.setText(detailBean.getStock());
                    // is_discount equal to 1 means the coupon is already claimed. Both texts
                    // format the same discount value and differ only in the prefix.
                    if (detailBean.getIs_discount() == 1) {
                        txtDiscount.setText("已领取" + StringUtils.formatDouble(detailBean.getDiscount()) + "折券");
                    } else {
                        txtDiscount.setText("可领取" + StringUtils.formatDouble(detailBean.getDiscount()) + "折券");
                    }
                    // The collect button's selected state follows is_collect equal to 1. The
                    // HTTP_REQ_3 branch flips it later.
                    txtCollect.setSelected(detailBean.getIs_collect() == 1);
                    // The description fragment is wrapped into a full page by getHtmlData before
                    // loading.
                    webView.loadDataWithBaseURL("http://api.shop.example", getHtmlData(detailBean.getGoods_desc()), "text/html", "utf-8", null);
                    // The popup gets the bean only after the page fields are filled, so its spec
                    // data comes from the same reply.
                    popWindow.setData(detailBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingView.showContent();
                break;
            case Const.HTTP_REQ_2:
                ToastUtil.show(mContext, "领取成功");
                // Updates the flag locally so a reopened coupon dialog shows the claimed style
                // without fetching the detail again.
                detailBean.setIs_discount(1);
                txtDiscount.setText("已领取" + StringUtils.formatDouble(detailBean.getDiscount()) + "折券");
                break;
            case Const.HTTP_REQ_3:
                ToastUtil.show(mContext, msg);
                // The toggle goes by the state before the request. A collected item becomes
                // uncollected and the other way round, and the reply message is shown in either
                // case.
                if (detailBean.getIs_collect() == 1) {
                    txtCollect.setSelected(false);
                   detailBean.setIs_collect(0);
                }else {
                    txtCollect.setSelected(true);
                    detailBean.setIs_collect(1);
                }
                break;
            case Const.HTTP_REQ_4:
                // The add-to-cart reply only shows the server message; nothing on the page
                // changes.
                ToastUtil.show(mContext, msg);
                break;
        }
    }

    /**
     * Wraps the description fragment in a full document. The viewport meta fits the page to the
     * device width and turns off zoom. The img rule caps each image at the container width, so
     * wide images shrink to fit the screen.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    @Override
    @OnClick({R.id.iv_left, R.id.iv_right, R.id.rl_receive_coupon, R.id.txt_collect, R.id.txt_kefu, R.id.txt_buy, R.id.txt_add_cart, R.id.txt_cart, R.id.txt_share_desc})
    public void onClick(View view) {
        // Sends each bound view's tap to its own action by view id.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:/*海报分享*/
                // Passes the name, category flag, cover, both prices and share URL from detailBean
                // to the poster screen.
                it = new Intent(mContext, PosterActivity.class);
                it.putExtra("goods_id", goods_id);
                it.putExtra("goods_name", detailBean.getGoods_name());
                it.putExtra("cate_flag", detailBean.getCate_flag());
                it.putExtra("cover_img", detailBean.getCover_img());
                it.putExtra("price", detailBean.getDiscount_price());
                it.putExtra("market_price", detailBean.getPrice());
                it.putExtra("share_url", detailBean.getShare_url());
                startActivity(it);
                break;
            case R.id.rl_receive_coupon:/*领取折扣券*/
                // Opens a bottom dialog 240 high that a tap outside can close. Its look depends on
                // whether the coupon has been claimed.
                NiceDialog.init()
                        .setLayoutId(R.layout.pop_receive_coupon)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                // The discount here is formatted with formatDouble1, while the
                                // page line above uses formatDouble.
                                holder.setText(R.id.txt_discount, StringUtils.formatDouble1(detailBean.getDiscount()));
                                holder.setText(R.id.txt_name, StringUtils.formatDouble1(detailBean.getDiscount()) + "折券");
                                holder.setText(R.id.txt_days, "有效期：" + detailBean.getValid_days() + "天");
                                // A claimed coupon has every text greyed with color_bb and uses
                                // the bg_coupon_2 background. An unclaimed one uses colorPrimary
                                // and bg_coupon_1.
                                if (detailBean.getIs_discount() == 1) {/*已领取*/
                                    ((TextView) holder.getView(R.id.txt_discount)).setTextColor(ContextCompat.getColor(mContext, R.color.color_bb));
                                    ((TextView) holder.getView(R.id.txt_label)).setTextColor(ContextCompat.getColor(mContext, R.color.color_bb));
                                    ((TextView) holder.getView(R.id.txt_name)).setTextColor(ContextCompat.getColor(mContext, R.color.color_bb));
                                    ((TextView) holder.getView(R.id.txt_days)).setTextColor(ContextCompat.getColor(mContext, R.color.color_bb));
                                    ((TextView) holder.getView(R.id.txt_receive)).setTextColor(ContextCompat.getColor(mContext, R.color.color_bb));
                                    ((LinearLayout) holder.getView(R.id.ll_coupon)).setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_coupon_2));
                                } else {/*未领取*/
                                    ((TextView) holder.getView(R.id.txt_discount)).setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                                    ((TextView) holder.getView(R.id.txt_label)).setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                                    ((TextView) holder.getView(R.id.txt_name)).setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                                    ((TextView) holder.getView(R.id.txt_days)).setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                                    ((TextView) holder.getView(R.id.txt_receive)).setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                                    ((LinearLayout) holder.getView(R.id.ll_coupon)).setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_coupon_1));
                                }
                                // The close icon only dismisses the dialog and sends no request.
                                holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                holder.setOnClickListener(R.id.txt_receive, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog closes before the request is sent. The result
                                        // arrives later as status HTTP_REQ_2.
                                        dialog.dismiss();
                                        Map<String, String> map = new HashMap<>();
                                        map.put("goods_id", goods_id);
                                        OkHttpUtils.getInstance().post(GoodsDetailActivity.this, mContext, Const.HTTP_REQ_2, "mfxapi/goods_discount_set", map, true);
                                    }
                                });
                            }
                        })
                        .setHeight(240)
                        .setOutCancel(true)
                        .setShowBottom(true)
                        .show(getSupportFragmentManager());
                break;
            case R.id.txt_collect:/*收藏*/
                // The same request is sent to collect and to uncollect. The HTTP_REQ_3 branch
                // decides which way the local state flips.
                Map<String, String> map = new HashMap<>();
                map.put("goods_id", goods_id);
                OkHttpUtils.getInstance().post(GoodsDetailActivity.this, mContext, Const.HTTP_REQ_3, "mfxapi/collect_goods_set", map, true);
                break;
            case R.id.txt_kefu:/*联系客服*/
                ToastUtil.show(mContext, "已复制微信客服号码到剪贴板");
                // Shows the toast, then puts a fixed plain-text value on the system clipboard.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", "service-0001");
                cm.setPrimaryClip(mClipData);
                break;
            case R.id.txt_buy:
                // Builds and fills the popup again if it is missing, then sets type 2. In the
                // popup callback any type other than 1 leads to order confirmation.
                if (popWindow == null) {
                    createPop();
                    popWindow.setData(detailBean);
                }
                popWindow.setType(2);
                popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.txt_add_cart:
                if (popWindow == null) {
                    createPop();
                    popWindow.setData(detailBean);
                }
                // Type 1 makes a confirmed choice post to the cart and return as HTTP_REQ_4.
                popWindow.setType(1);
                popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.txt_cart:
                it = new Intent(mContext, ShoppingCartActivity.class);
                startActivity(it);
                break;
            case R.id.txt_share_desc:/*分享赚利说明*/
                // Opens a dialog 350 wide that a tap outside does not close. Only its button
                // dismisses it, and it shows the share_make_money text from detailBean.
                NiceDialog.init()
                        .setLayoutId(R.layout.pop_share_desc)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                holder.setText(R.id.txt_content, detailBean.getShare_make_money());
                                holder.setOnClickListener(R.id.txt_btn, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                        .setWidth(350)
                        .setOutCancel(false)
                        .show(getSupportFragmentManager());
                break;
        }
    }

}
