/*
 * Shows one product and runs its purchase. initData requests mfxapi/goods_detail_get, and
 * handleData fills the square banner, SKU labels, price and HTML description from the reply. The
 * buy button either sends the order to mfxapi/land_order_set or opens ConfirmGoodsOrderActivity,
 * depending on is_nmj. A created order opens a dialog that records Alipay or WeChat Pay in
 * pay_type, and mfxapi/payinfo_get then returns the parameters for the matching SDK. Replies are
 * told apart by request code (HTTP_REQ_1 detail, HTTP_REQ_2 order, HTTP_REQ_3 payment). The Alipay
 * result returns from a worker thread through mHandle to handleMessage, which ends on the order
 * list.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.donkingliang.labels.LabelsView;
import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.BannerBean;
import com.solnefen.daishu.bean.LandSkuBean;
import com.solnefen.daishu.bean.PayResult;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.DisplayUtil;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.LandBannerHolderView;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandDetailActivity extends BaseActivity implements Handler.Callback {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.txt_indicator)
    RoundTextView txtIndicator;
    @BindView(R.id.rl_banner)
    RelativeLayout rlBanner;
    @BindView(R.id.label_view)
    LabelsView labelView;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Set in initContentView and cleared in onDestroy only while it still points at this instance,
     * so destroying an older screen cannot wipe the reference to a newer one.
     */
    public static LandDetailActivity activity;
    private String goods_id;
    /**
     * Decides the buy path in onClick: 0 creates the order from this screen, and any other value
     * opens the confirmation screen. It is read from the detail, may be replaced by the first
     * SKU's value, and is overwritten by every SKU tap.
     */
    private int is_nmj;
    private String land_user_license;
    private List<LandSkuBean> skus;
    private List<BannerBean> banners;
    /**
     * Stays null when the goods have no SKUs; JSONObject.put with a null value stores nothing, so
     * sku_id is then left out of goods_data.
     */
    private String sku_id;
    private String pay_amount;
    /**
     * In HTTP_REQ_3, 1 selects Alipay and any other value selects WeChat Pay; it is also sent as
     * the pay_type parameter. The default matches the Alipay option the dialog marks as selected.
     */
    private int pay_type = 1;
    private IWXAPI api;
    public Handler mHandle;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_land_detail);
        activity = this;
    }

    @Override
    public void initView() {
        goods_id = getIntent().getStringExtra("goods_id");
        // Bound to the main looper, so results posted from the Alipay worker thread run
        // handleMessage on the UI thread.
        mHandle = new Handler(mContext.getMainLooper(), this);
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false, 0f)
                .transparentStatusBar()
                .init();

        // Makes the banner square at full screen width; for example, a screen 1080 px wide gives a
        // 1080 x 1080 area. The cast assumes rlBanner sits in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlBanner.getLayoutParams();
        layoutParams.width = DisplayUtil.getWidthPX(mContext);
        layoutParams.height = layoutParams.width;
        rlBanner.setLayoutParams(layoutParams);

        loadingView.showLoading();
        banners = new ArrayList<>();

        // position indexes skus in the same order given to setLabels, so a tap switches price,
        // amount, is_nmj and sku_id to that SKU.
        labelView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                txtPrice.setText("¥" + skus.get(position).getPrice());
                pay_amount = skus.get(position).getPrice();
                is_nmj = skus.get(position).getIs_send_nmj();
                sku_id = skus.get(position).getSku_id();
            }
        });
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("is_member_goods", "3");
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/goods_detail_get", params, false);
    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        switch (requestCode) {
            case Const.HTTP_STATUS_ERROR:
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_1:
                try {
                    JSONObject jsonObject = new JSONObject(result).optJSONObject("goods_detail");
                    banners = FastJsonTools.getPersons(jsonObject.optString("goods_adv"), BannerBean.class);
                    // With three banners the indicator starts at 1/3, and onPageSelected turns
                    // page index 2 into 3/3; with no banners it is hidden.
                    txtIndicator.setVisibility(banners.size() == 0 ? View.GONE : View.VISIBLE);
                    txtIndicator.setText("1/" + banners.size());

                    // A single banner does not loop; several banners loop and advance on their own
                    // every 5000 ms while still taking swipes.
                    banner.setCanLoop(banners.size() != 1);
                    banner.setPages(new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new LandBannerHolderView(mContext, banners);
                        }
                    }, banners).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            txtIndicator.setText((position + 1) + "/" + banners.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    }).startTurning(5000)
                            .setManualPageable(true);

                    txtTitle.setText(jsonObject.optString("goods_name"));
                    is_nmj = jsonObject.optInt("is_nmj");
                    // When the goods-level is_nmj is 1 the SKU labels are hidden, but they are
                    // still filled below.
                    labelView.setVisibility(is_nmj == 1 ? View.GONE : View.VISIBLE);

                    skus = FastJsonTools.getPersons(jsonObject.optString("goods_sku"), LandSkuBean.class);
                    labelView.setLabels(skus, new LabelsView.LabelTextProvider<LandSkuBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, LandSkuBean data) {
                            return data.getSpecs_attrs();
                        }
                    });
                    // Without SKUs, the goods-level price is shown and used as pay_amount, and
                    // sku_id is not set. Otherwise the first SKU supplies price, amount and
                    // sku_id.
                    if (skus.size() == 0) {
                        txtPrice.setText("¥" + jsonObject.optString("price"));
                        pay_amount = jsonObject.optString("price");
                    } else {
                        txtPrice.setText("¥" + skus.get(0).getPrice());
                        pay_amount = skus.get(0).getPrice();
                        sku_id = skus.get(0).getSku_id();
                    }

                    // Only a goods-level 0 is replaced by the first SKU's is_send_nmj. For
                    // example, goods 0 with a first SKU of 1 gives 1, so buying opens the
                    // confirmation screen.
                    if (is_nmj == 0 && skus.size() > 0) {
                        is_nmj = skus.get(0).getIs_send_nmj();
                    }

                    land_user_license = jsonObject.optString("land_user_license");
                    // The description fragment is wrapped by getHtmlData, and the base URL lets
                    // relative links and images in it resolve.
                    webView.loadDataWithBaseURL("http://api.shop.example", getHtmlData(jsonObject.optString("goods_desc")), "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These run even when parsing failed, so the bottom bar and content always replace
                // the loading view.
                llBottom.setVisibility(View.VISIBLE);
                loadingView.showContent();
                break;
            case Const.HTTP_REQ_2:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The order number from land_order_set goes into the pay dialog together with
                    // the amount of the SKU selected at that moment.
                    popPayType(jsonObject.optString("order_no"), pay_amount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Const.HTTP_REQ_3:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // pay_type is read when the reply arrives, so it reflects the option chosen
                    // before confirming.
                    if (pay_type == 1) {
                        doAlipay(jsonObject.optString("alipay_param"));
                    } else {
                        doWeiXinPay(jsonObject.optString("appid"),
                                jsonObject.optString("partnerid"),
                                jsonObject.optString("prepayid"),
                                jsonObject.optString("noncestr"),
                                jsonObject.optString("timestamp"),
                                jsonObject.optString("packageName"),
                                jsonObject.optString("sign"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * The viewport meta fits the page to the device width and turns off zoom. The img rule shrinks
     * wide images to the column, e.g. a 1200 px image in a 360 px wide viewport is drawn 360 px
     * wide.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    /**
     * The dialog cannot be closed by tapping outside it. Cancel dismisses it, opens the order list
     * with type 0 and closes this screen. Confirm requests payment parameters for this order with
     * the current pay_type, and the reply comes back as HTTP_REQ_3.
     */
    private void popPayType(final String order_no, final String pay_amount) {
        NiceDialog.init()
                .setLayoutId(R.layout.pop_choose_pay)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(final ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setText(R.id.txt_pay_amount, pay_amount);
                        final TextView txtWxpay = holder.getView(R.id.txt_wxpay);
                        final TextView txtAlipay = holder.getView(R.id.txt_alipay);
                        txtAlipay.setSelected(true);
                        holder.setOnClickListener(R.id.txt_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                it = new Intent(mContext, OrderActivity.class);
                                it.putExtra("type", 0);
                                startActivity(it);
                                finish();
                            }
                        });
                        txtWxpay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pay_type = 2;
                                txtWxpay.setSelected(true);
                                txtAlipay.setSelected(false);
                            }
                        });
                        txtAlipay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pay_type = 1;
                                txtWxpay.setSelected(false);
                                txtAlipay.setSelected(true);
                            }
                        });
                        holder.setOnClickListener(R.id.txt_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Map<String, String> params = new HashMap<>();
                                params.put("order_no", order_no);
                                params.put("pay_type", String.valueOf(pay_type));
                                OkHttpUtils.getInstance().post(LandDetailActivity.this,
                                        mContext, Const.HTTP_REQ_3, "mfxapi/payinfo_get", params, true);
                            }
                        });
                    }
                })
                .setWidth(300)
                .setHeight(180)
                .setOutCancel(false)
                .setShowBottom(false)
                .show(getSupportFragmentManager());
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result string
     * is posted to mHandle with what 1 and read in handleMessage.
     */
    public void doAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                SimpleHUD.dismiss();
                PayTask aliPay = new PayTask(LandDetailActivity.this);
                String result = aliPay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandle.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Registers the app id and hands the signed request to the WeChat app; no payment result comes
     * back through this method.
     */
    public void doWeiXinPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String packageName, String sign) {
        SimpleHUD.dismiss();
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp(appid);

        PayReq payReq = new PayReq();
        payReq.appId = appid;
        payReq.partnerId = partnerid;
        payReq.prepayId = prepayid;
        payReq.nonceStr = noncestr;
        payReq.timeStamp = timestamp;
        payReq.packageValue = packageName;
        payReq.sign = sign;
        api.sendReq(payReq);
    }

    /**
     * For an Alipay result, status 9000 shows a success toast, 8000 a pending-confirmation toast
     * and any other value a failure toast. Every outcome then opens the order list with type 0 and
     * closes this screen. Codes 3 to 5 do the same without a toast, and code 2 only shows msg.obj.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();

                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.show(mContext, "支付成功");
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.show(mContext, "支付结果确认中");
                    } else {
                        ToastUtil.show(mContext, "支付失败");
                    }
                }

                it = new Intent(mContext, OrderActivity.class);
                it.putExtra("type", 0);
                startActivity(it);
                finish();
                break;
            case 2:
                ToastUtil.show(mContext, "检查结果为：" + msg.obj);
                break;
            case 3:
            case 4:
            case 5:
                it = new Intent(mContext, OrderActivity.class);
                it.putExtra("type", 0);
                startActivity(it);
                finish();
                break;
        }
        return false;
    }

    @OnClick({R.id.iv_left, R.id.txt_btn, R.id.txt_protocolol})
    @Override
    public void onClick(View v) {
        Map<String, String> params;
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_btn:
                // Always holds one line item with quantity 1 and share_uid 0; for example,
                // goods_id 12 and sku_id 34 give [{goods_id:12, sku_id:34, num:1, share_uid:0}].
                JSONArray goods_data = new JSONArray();
                try {
                    JSONObject goodsItem = new JSONObject();
                    goodsItem.put("goods_id", goods_id);
                    goodsItem.put("sku_id", sku_id);
                    goodsItem.put("num", 1);
                    goodsItem.put("share_uid", 0);
                    goods_data.put(goodsItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params = new HashMap<>();
                // Only is_nmj 0 creates the order from this screen, which leads to HTTP_REQ_2 and
                // the pay dialog. Otherwise the same goods_data goes to ConfirmGoodsOrderActivity
                // with isCart false.
                if (is_nmj == 0) {
                    params.put("goods_data", goods_data.toString());
                    OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_2, "mfxapi/land_order_set", params, true);
                } else {
                    it = new Intent(mContext, ConfirmGoodsOrderActivity.class);
                    it.putExtra("isCart", false);
                    it.putExtra("goods_data", goods_data.toString());
                    startActivity(it);
                }
                break;
            case R.id.txt_protocolol:
                // The license text saved from the detail reply is passed as content with type 3.
                it = new Intent(mContext, WebviewActivity.class);
                it.putExtra("type", 3);
                it.putExtra("title", "用户协议");
                it.putExtra("content", land_user_license);
                startActivity(it);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen must not take a later WeChat result.
        if (activity == this) activity = null;
    }
}
