/*
 * Shows one goods item's detail and leads the buyer from it into the trade SDK. initData posts the
 * goods id. From the HTTP_REQ_1 reply, handleData fills the banner, dot indicator, prices, coupon
 * strip and HTML description, and keeps the parsed item in detailBean. A buy click then runs a
 * chain: when the goods asks for a location, the permission and a one-shot AMap fix come first;
 * the Baichuan login follows if no session exists; then is_oauth_get posts the open id plus
 * location as HTTP_REQ_2. That reply either opens an authorization page, whose result comes back
 * through onActivityResult, or opens the goods URL at once.
 */
package com.solnefen.daishu.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.xselector.XSelector;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import stream.customalert.CustomAlertDialogue;

/**
 * Acts as its own location listener and EasyPermissions callback target, so both the location fix
 * and the permission outcome land in methods of this class and resume the same buy chain.
 */
public class TBGoodsDetailActivity extends BaseActivity implements AMapLocationListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.ll_dot)
    LinearLayout llDot;
    @BindView(R.id.txt_goods_name)
    TagTextView txtGoodsName;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.txt_rebate)
    TextView txtRebate;
    @BindView(R.id.txt_market_price)
    TextView txtMarketPrice;
    @BindView(R.id.txt_sale_num)
    TextView txtSaleNum;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.txt_coupon)
    TextView txtCoupon;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Read from the launching intent in initView and sent with both the detail request and the
     * authorization check.
     */
    private String goods_id;
    /**
     * Index of the highlighted banner dot. onPageSelected resets this dot before marking the new
     * page, so it must always point to an existing child of llDot.
     */
    private int currentIndex;
    /**
     * Null until the HTTP_REQ_1 reply is parsed. onClick and is_oauth_get read it, so the buy path
     * cannot start before the detail arrives.
     */
    private GoodsDetailBean detailBean;
    private AMapLocationClient mLocationClient = null;//定位发起端
    private AMapLocationClientOption mLocationOption = null;//定位参数
    /**
     * The address and coordinate fields keep these defaults until a fix succeeds, so a failed or
     * skipped fix sends empty names and 0 values.
     */
    private String city_name = "";//城市名称
    private String district_name = "";//区县名称
    private String stree_name = "";//街道名称
    private double lat = 0d;//纬度
    private double lng = 0d;//经度
    /**
     * Built once in initView with shared styling. The error path adds the message and button, then
     * builds and shows it.
     */
    private CustomAlertDialogue.Builder alert;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tb_goods_detail);
    }

    /**
     * Also sets up the AMap client for a single high-accuracy fix with no cache and a 5000 ms
     * network timeout. The client is only started later, by requestPermission.
     */
    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true, 0f)
                .transparentStatusBar()
                .init();
        goods_id = getIntent().getStringExtra("goods_id");
        // Makes the banner area square, as tall as the screen is wide.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
        layoutParams.width = DisplayUtil.getWidthPX(mContext);
        layoutParams.height = DisplayUtil.getWidthPX(mContext);
        rlTop.setLayoutParams(layoutParams);
        layoutParams = (LinearLayout.LayoutParams) llCoupon.getLayoutParams();
        // The coupon strip is the screen width less 24dp, with a 690:148 width-to-height ratio.
        // For example, a 1080 px screen where 24dp is 72 px gives 1008 px wide and 1008*148/690 =
        // 216 px high after integer division.
        layoutParams.width = DisplayUtil.getWidthPX(mContext) - DisplayUtil.dip2px(mContext, 24);
        layoutParams.height = layoutParams.width * 148 / 690;
        llCoupon.setLayoutParams(layoutParams);
        alert = new CustomAlertDialogue.Builder(mContext)
                .setStyle(CustomAlertDialogue.Style.DIALOGUE)
                .setCornerRadius(20)
                .setRatio(0.85f)
                .setCancelable(false)
                .setMessageColor(R.color.color_1a)
                .setPositiveColor(R.color.colorPrimary)
                .setNegativeColor(R.color.color_1a);
        // Gives the bottom bar a white rounded background with a faint shadow around it.
        XSelector.shadowHelper()
                .setShape(1)
                .setShadowSide(16)
                .setBgColor(Color.parseColor("#FFFFFFFF"))
                .setShadowColor(Color.parseColor("#26000000"))
                .setShadowRadius(10)
                .setShapeRadius(10)
                .into(llBottom);
        // Scripts are enabled for the goods_desc HTML loaded in case HTTP_REQ_1.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        //初始化定位
        mLocationClient = new AMapLocationClient(mContext);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //关闭定位缓存
        mLocationOption.setLocationCacheEnable(false);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置联网超时时间
        mLocationOption.setHttpTimeOut(5000);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // Stays visible until the HTTP_REQ_1 response is handled.
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("is_member_goods", "2");
        // Action id HTTP_REQ_1 routes the response to the matching case in handleData.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/goods_detail_get", map, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    /**
     * Dispatches replies by action id after the base class has seen them: HTTP_REQ_1 carries the
     * detail and HTTP_REQ_2 the authorization answer.
     */
    @Override
    public void handleData(int actionId, int position, String data, String errMsg) {
        super.handleData(actionId, position, data, errMsg);
        switch (actionId) {
            case Const.HTTP_STATUS_ERROR:
                // A message containing 下架 or 不存在 means the goods can no longer be shown. It gets a
                // non-cancelable dialog whose only button closes both the dialog and this screen.
                // Any other error is just toasted.
                if (errMsg.contains("下架") || errMsg.contains("不存在")) {
                    alert.setMessage(errMsg)
                            .setPositiveText("确定")
                            .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                                @Override
                                public void OnClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .build();
                    alert.show();
                } else {
                    ToastUtil.show(mContext, errMsg);
                }
                break;
            // Action HTTP_REQ_ERROR responses are ignored.
            case Const.HTTP_REQ_ERROR:
                break;
            case Const.HTTP_REQ_1:
                try {
                    JSONObject object = new JSONObject(data);
                    // goods_detail arrives as a nested JSON string, which FastJsonTools maps onto
                    // the bean.
                    detailBean = FastJsonTools.getPerson(object.optString("goods_detail"), GoodsDetailBean.class);
                    // Adds one dot view per banner image, so dot index i matches page i. The first
                    // dot is then given the highlighted drawable while currentIndex is still 0.
                    for (int i = 0; i < detailBean.getGoods_adv().size(); i++) {
                        llDot.addView(getLayoutInflater().inflate(R.layout.layout_menu_dot, null));
                    }
                    if (detailBean.getGoods_adv().size() > 0) {
                        ((ImageView) llDot.getChildAt(0).findViewById(R.id.v_dot)).setImageResource(R.drawable.lunbo_juxing);
                    }
                    //初始化数据
                    banner.setPages(
                            new CBViewHolderCreator() {
                                @Override
                                public Object createHolder() {
                                    return new GoodsBannerHolderView(mContext, detailBean.getGoods_adv());
                                }
                            }, detailBean.getGoods_adv()).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            ((ImageView) llDot.getChildAt(currentIndex).findViewById(R.id.v_dot)).setImageResource(R.drawable.lunbo_circle);
                            ((ImageView) llDot.getChildAt(i).findViewById(R.id.v_dot)).setImageResource(R.drawable.lunbo_juxing);
                            currentIndex = i;
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    }).startTurning(5000).setManualPageable(true);
                    // The name shows with its category tag. The three prices go through
                    // StringUtils.formatDouble, with the discount price as the main figure.
                    txtGoodsName.setContentAndTag(detailBean.getGoods_name(), detailBean.getCate_flag());
                    txtPrice.setText(StringUtils.formatDouble(detailBean.getDiscount_price()));
                    txtRebate.setText("预估补贴￥" + StringUtils.formatDouble(detailBean.getCmm_price()));
                    txtMarketPrice.setText("现价￥" + StringUtils.formatDouble(detailBean.getPrice()));
                    txtSaleNum.setText("已售出" + detailBean.getSale_num() + "件");
                    // A zero coupon amount hides the coupon strip. Otherwise the strip shows the
                    // amount and the start-to-end range as the server sent them.
                    if (detailBean.getCoupon_amount() == 0) {
                        llCoupon.setVisibility(View.GONE);
                    } else {
                        llCoupon.setVisibility(View.VISIBLE);
                        txtCoupon.setText(detailBean.getCoupon_amount() + "");
                        txtDate.setText(detailBean.getCoupon_start_time() + " - " + detailBean.getCoupon_end_time());
                    }
                    // Wraps the description in a full page so its images fit the screen width. A
                    // fixed base URL resolves any relative links in the description.
                    webView.loadDataWithBaseURL("http://api.shopapp.example", getHtmlData(detailBean.getGoods_desc()), "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the loading view is cleared even when the JSON
                // cannot be parsed.
                loadingView.showContent();
                break;
            case Const.HTTP_REQ_2:
                try {
                    JSONObject object = new JSONObject(data);
                    // is_oauth 1 means the user must authorize first: the page at oauth_url opens
                    // for a result with REQUESTCODE_0. Any other value means the reply carries the
                    // goods URL to open now.
                    if (object.optInt("is_oauth") == 1) {
                        //进入授权页面
                        it = new Intent(mContext, WebviewActivity2.class);
                        it.putExtra("content", object.optString("oauth_url"));
                        startActivityForResult(it, Const.REQUESTCODE_0);
                    } else {
                        //直接跳转
                        jumpToTaoBaoDetail(object.optString("taobao_goods_url"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns a full HTML page around bodyHTML: a viewport fixed to the device width with zooming
     * off, plus a style that caps images at 100% width while keeping their aspect ratio. For
     * example, "<img src=a>" becomes head + "<img src=a>" + "</body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == 0) {
            city_name = aMapLocation.getCity();
            district_name = aMapLocation.getDistrict();
            stree_name = aMapLocation.getStreet();
            lat = aMapLocation.getLatitude();
            lng = aMapLocation.getLongitude();
        }
        //商品跳转第一步 进行淘宝授权
        if (AlibcLogin.getInstance().isLogin()) {
            String openid = AlibcLogin.getInstance().getSession().openId;
            is_oauth_get(openid);
        } else {
            login();
        }
    }

    @Override
    @OnClick({R.id.iv_left, R.id.txt_receive, R.id.ll_buy})
    public void onClick(View v) {
        // Back finishes the screen; the receive-coupon and buy views share one path.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_receive:
            case R.id.ll_buy:
                // Nothing to buy until the detail has been read.
                if (detailBean == null) return;
                // Goods that need a location go through the permission and fix first, which end in
                // onLocationChanged or in the denial callbacks. Other goods go straight to the
                // login check.
                if (detailBean.getIs_location() == 1) {
                    //获取定位
                    requestPermission();
                } else {
                    if (AlibcLogin.getInstance().isLogin()) {
                        String openid = AlibcLogin.getInstance().getSession().openId;
                        is_oauth_get(openid);
                    } else {
                        login();
                    }
                }
                break;
        }
    }

    /**
     * 简单方法跳转页面
     *
     * @param detailUrl 商品在淘宝的链接
     */
    private void jumpToTaoBaoDetail(String detailUrl) {
        // A URL that StringUtils.isEmpty rejects ends the chain without any feedback.
        if (StringUtils.isEmpty(detailUrl)) {
            return;
        }
        // Opens the URL through the Baichuan trade SDK with default web clients. Success is only
        // logged, and among failures only code -1 shows its message to the user.
        AlibcTrade.openByUrl(this, "", detailUrl, null, new WebViewClient(), new WebChromeClient(), null, null, null, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                Log.i("abc", "request success" + alibcTradeResult.payResult);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i("abc", "code=" + code + ", msg=" + msg);
                if (code == -1) {
                    ToastUtil.show(mContext, msg);
                }
            }
        });
    }

    /**
     * Needs detailBean loaded, since its is_location flag picks the body. Location goods send the
     * stored names and coordinates as text, such as "30.25"; other goods send empty names and "0"
     * for both coordinates. The reply returns as HTTP_REQ_2.
     */
    private void is_oauth_get(String baichuan_open_id) {
        Map<String, String> map = new HashMap<>();
        map.put("baichuan_open_id", baichuan_open_id);
        map.put("goods_id", goods_id);
        if (detailBean.getIs_location() == 1) {
            map.put("city_name", city_name);
            map.put("district_name", district_name);
            map.put("stree_name", stree_name);
            map.put("lng", lng + "");
            map.put("lat", lat + "");
        } else {
            map.put("city_name", "");
            map.put("district_name", "");
            map.put("stree_name", "");
            map.put("lng", "0");
            map.put("lat", "0");
        }
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_2, "mfxapi/is_oauth_get", map, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the result code is checked, not the request code. Result RESULTCODE_0 with a non-null
        // intent opens the returned taobao_goods_url.
        if (resultCode == Const.RESULTCODE_0) {
            if (intent != null) {
                String taobao_goods_url = intent.getStringExtra("taobao_goods_url");
                jumpToTaoBaoDetail(taobao_goods_url);
            }
        }
    }

    /**
     * 登录授权
     */
    public void login() {
        // On success the chain continues with the open id from the callback. A failed or cancelled
        // login is only logged, so the chain stops there.
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String openid, String nick) {
                Log.i("abc", "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());
                is_oauth_get(openid);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i("abc", "code=" + code + ", msg=" + msg);
            }
        });
    }

    /**
     * EasyPermissions calls this method again once code 256 is granted, which starts the one-shot
     * fix. The annotation's code must match the one in the request below.
     */
    @AfterPermissionGranted(256)
    private void requestPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            mLocationClient.startLocation();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 256, perms)
                            .setRationale("需要获取您的位置信息，该位置信息作为无归属订单的收获地址分佣，若继续下单，则收益归平台所有")
                            .setNegativeButtonText("继续下单")
                            .setPositiveButtonText("申请权限")
                            .build());
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions also runs requestPermission(), which starts the location.
    }

    /**
     * Without the permission the buy still proceeds: the login check and is_oauth_get run with the
     * stored location values, which are the defaults unless an earlier fix succeeded.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (AlibcLogin.getInstance().isLogin()) {
            String openid = AlibcLogin.getInstance().getSession().openId;
            is_oauth_get(openid);
        } else {
            login();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        if (AlibcLogin.getInstance().isLogin()) {
            String openid = AlibcLogin.getInstance().getSession().openId;
            is_oauth_get(openid);
        } else {
            login();
        }
    }
}
