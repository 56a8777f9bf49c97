package com.solnefen.daishu.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.PayResult;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import info.qualetro.simplehud.SimpleHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewActivity extends BaseActivity implements Handler.Callback {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.loading_view)
    RelativeLayout loadingView;

    /**
     * Static reference to the latest created instance. It is set in initContentView and cleared in
     * onDestroy only while it still points at this instance.
     */
    public static WebviewActivity activity;
    /**
     * Read in initView with a default of 3, and checked again in handleData and onClick.
     */
    private int type;
    private String content;
    private Map<String, String> map;
    /**
     * Holds the query values of the last payment link. handleData and handleMessage read pay_type,
     * pay_source and order_no from it.
     */
    private HashMap<String, String> params;
    /**
     * Taken from the payment reply and passed as content when handleMessage opens the order page.
     */
    private String yqt_order_url;

    private IWXAPI api;

    public Handler mHandle;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        activity = this;
    }

    @Override
    public void initView() {
        txtTitle.setText(getIntent().getStringExtra("title"));
        type = getIntent().getIntExtra("type", 3);
        content = getIntent().getStringExtra("content");

        // Bound to the main looper with this activity as callback, so messages posted from the
        // Alipay thread run handleMessage on the UI thread.
        mHandle = new Handler(mContext.getMainLooper(), this);

        map = new HashMap<>();
        params = new HashMap<>();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        //webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, a secure page may load some insecure resources under the
            // compatibility mode.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when the intent gave no title or an empty one.
                if (StringUtils.isEmpty(txtTitle.getText().toString())) {
                    txtTitle.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The overlay is hidden only once loading reaches 100; partial progress leaves it
                // showing.
                if (newProgress == 100) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links return false, so the WebView loads them itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {

                    return false;
                } else {
                    Uri uri = Uri.parse(url);
                    // Every other scheme is consumed. Only the yqtjs scheme with the h5_goods_pay
                    // authority starts a payment, and a missing query parameter is stored as null.
                    if ("yqtjs".equals(uri.getScheme()) && "h5_goods_pay".equals(uri.getAuthority())) {
                        params.put("order_title", uri.getQueryParameter("order_title"));
                        params.put("order_no", uri.getQueryParameter("order_no"));
                        params.put("pay_source", uri.getQueryParameter("pay_source"));
                        params.put("pay_order_sn", uri.getQueryParameter("pay_order_sn"));
                        params.put("pay_type", uri.getQueryParameter("pay_type"));//：参数1,支付宝；参数2,微信
                        params.put("total_fee", uri.getQueryParameter("total_fee"));
                        params.put("notify_url", uri.getQueryParameter("notify_url"));
                        OkHttpUtils.getInstance().post(WebviewActivity.this, mContext, Const.HTTP_REQ_3, "mfxapi/pay_yqt_get", params, true);
                    }

                    // Returning true stops the WebView from trying to open a non-web scheme.
                    return true;
                }
            }
        });

        // Types 1, 4, 6, 7 and 8 share request code HTTP_REQ_1, and handleData tells them apart by type.
        // Any type outside 1 to 8 loads nothing.
        switch (type) {
            // Types 1 and 4 to 8 send content as a request key, types 2 and 5 treat it as a URL,
            // and type 3 treats it as an HTML body.
            case 1:
                map.put("adv_id", content);
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/adv_detail_get", map, false);
                break;
            case 2:
            case 5:
                webView.loadUrl(content);
                break;
            case 3:
                webView.loadDataWithBaseURL("http://api.app.example:8180/pub/", getHtmlData(content), "text/html", "utf-8", null);
                break;
            case 4:
            case 6:
            case 7:
            case 8:
                map.put("set_type", content);
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/license_config_get", map, false);
                break;
        }
    }

    private static String jsString(String value) {
        // String.valueOf turns a null value into "null", and quote wraps the text in double quotes
        // and escapes quotes and backslashes. For example, order no A"1 becomes "A\"1", which
        // stays one JavaScript string literal.
        return JSONObject.quote(String.valueOf(value));
    }

    private void sendMsgToH5(int resourceCode) {
        // evaluateJavascript exists from KitKat on. Older versions run the same call through a
        // javascript: URL. The code is sent in single quotes, for example
        // yqt_pay_order_status_get('100',"N1","1",'1').
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:yqt_pay_order_status_get('" + resourceCode + "'," + jsString(params.get("order_no")) + "," + jsString(params.get("pay_type")) + ",'1')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        } else {
            webView.loadUrl("javascript:yqt_pay_order_status_get('" + resourceCode + "'," + jsString(params.get("order_no")) + "," + jsString(params.get("pay_type")) + ",'1')");
        }
    }

    @Override
    public void handleData(int requestCode, int resultCode, String result, String msg) {
        if (requestCode == Const.HTTP_STATUS_ERROR || requestCode == Const.HTTP_REQ_ERROR) {
            ToastUtil.show(mContext, msg);
        } else if (requestCode == Const.HTTP_REQ_3) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                yqt_order_url = jsonObject.optString("yqt_order_url");
                // Only pay_type "1" goes to Alipay. Any other value, null included, builds a
                // WeChat request from the reply's fields.
                if ("1".equals(params.get("pay_type"))) {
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
        } else if (requestCode == Const.HTTP_REQ_1) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Both branches read a different key from the reply and load it as wrapped HTML.
                // Other type values ignore this reply.
                if (type == 1) {
                    webView.loadDataWithBaseURL("http://api.app.example", getHtmlData(jsonObject.optString("adv_content")), "text/html", "utf-8", null);
                } else if (type == 4 || type == 6 || type == 7 || type == 8) {
                    webView.loadDataWithBaseURL("http://api.app.example", getHtmlData(jsonObject.optString("config_data")), "text/html", "utf-8", null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport meta and the img rule make images no wider than the screen. A body such as
        // <p>x</p> is simply placed between head and end.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    public void doAlipay(String payInfo) {
        // PayTask.pay runs on a new thread. Its result string is posted to mHandle with what 1, so
        // the UI work happens in handleMessage.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The progress HUD is dismissed before the payment UI opens.
                SimpleHUD.dismiss();
                PayTask alipay = new PayTask(WebviewActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandle.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void doWeiXinPay(String appid, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign) {
        SimpleHUD.dismiss();
        // A new API instance is created and registered with the reply's appid on each payment, and
        // then the signed request is sent.
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        api.sendReq(req);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // pay_source "1" always opens the order page in WebviewActivity1 and closes this
                // screen, whatever the payment outcome was.
                if ("1".equals(params.get("pay_source"))) {
                    Intent intent = new Intent(mContext, WebviewActivity1.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", "壹企通订单");
                    intent.putExtra("content", yqt_order_url);
                    startActivity(intent);
                    finish();
                } else {
                    // The Alipay status is mapped to a page code: "9000" sends 100, "6001" sends
                    // 102, and anything else sends 101.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        sendMsgToH5(100);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        sendMsgToH5(102);
                    } else {
                        sendMsgToH5(101);
                    }
                }
                break;
            }
            // Codes 3, 4 and 5 follow the same pay_source rule and report 100, 102 and 101 to the
            // page.
            case 3: {
                if ("1".equals(params.get("pay_source"))) {
                    Intent intent = new Intent(mContext, WebviewActivity1.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", "壹企通订单");
                    intent.putExtra("content", yqt_order_url);
                    startActivity(intent);
                    finish();
                } else {
                    sendMsgToH5(100);
                }
                break;
            }
            case 4: {
                if ("1".equals(params.get("pay_source"))) {
                    Intent intent = new Intent(mContext, WebviewActivity1.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", "壹企通订单");
                    intent.putExtra("content", yqt_order_url);
                    startActivity(intent);
                    finish();
                } else {
                    sendMsgToH5(102);
                }
                break;
            }
            case 5: {
                if ("1".equals(params.get("pay_source"))) {
                    Intent intent = new Intent(mContext, WebviewActivity1.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", "壹企通订单");
                    intent.putExtra("content", yqt_order_url);
                    startActivity(intent);
                    finish();
                } else {
                    sendMsgToH5(101);
                }
                break;
            }
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed page must not take a later WeChat result (it would open the order page again).
        if (activity == this) activity = null;
    }

    @OnClick({R.id.iv_left})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_left) {
            // The back arrow steps back through web history only for type 5. Every other type
            // closes the screen.
            if (type == 5 && webView != null && webView.canGoBack()) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            // With LOAD_NO_CACHE, the previous page is fetched again from the network instead of
            // the cache. The system back key does this for any type before it closes the screen.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
