/*
 * Loads the page named by the intent and lets it start a payment through a yqtjs link. The link's
 * query fills params, which is posted to the pay endpoint. handleData then starts Alipay on a
 * worker thread or sends a WeChat request, depending on pay_type. Outcomes reach handleMessage on
 * the main looper, which reports them to the page through sendMsgToH5 using the same params.
 */
package com.solnefen.daishu.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.solnefen.daishu.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order page WebviewActivity opens after a page payment. A payment started from this page
 * is reported back to it (Alipay here, WeChat through WXPayEntryActivity and mHandle).
 */
public class WebviewActivity1 extends BaseActivity implements Handler.Callback {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.loading_view)
    RelativeLayout loadingView;

    /**
     * Set in initContentView. onDestroy clears it only while it still points to this instance, so
     * an older instance does not wipe a newer one's value.
     */
    public static WebviewActivity1 activity;
    /**
     * Bound to the main looper, so the Alipay result from its worker thread is handled on the UI
     * thread, where the WebView may be touched.
     */
    public Handler mHandle;
    /**
     * Shared state: each payment link overwrites all seven keys, and handleData and sendMsgToH5
     * later read pay_type and order_no from it.
     */
    private HashMap<String, String> params = new HashMap<>();

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        activity = this;
    }

    @Override
    public void initView() {
        txtTitle.setText(getIntent().getStringExtra("title"));
        mHandle = new Handler(mContext.getMainLooper(), this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the loading overlay once the page reports full progress. This code never
                // shows it again for later pages.
                if (newProgress == 100) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links load inside the WebView. Any other scheme is consumed by returning
                // true, whether or not it is the payment link.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // The page asks for a payment through yqtjs://h5_goods_pay?..., as in WebviewActivity.
                Uri uri = Uri.parse(url);
                if ("yqtjs".equals(uri.getScheme()) && "h5_goods_pay".equals(uri.getAuthority())) {
                    // A key missing from the query is stored as null, replacing the value from an
                    // earlier link.
                    for (String key : new String[]{"order_title", "order_no", "pay_source", "pay_order_sn", "pay_type", "total_fee", "notify_url"}) {
                        params.put(key, uri.getQueryParameter(key));
                    }
                    OkHttpUtils.getInstance().post(WebviewActivity1.this, mContext, Const.HTTP_REQ_3, "mfxapi/pay_yqt_get", params, true);
                }
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("content"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleData(int requestCode, int resultCode, String result, String msg) {
        // Both error codes only show a toast, and the page gets no status.
        if (requestCode == Const.HTTP_STATUS_ERROR || requestCode == Const.HTTP_REQ_ERROR) {
            ToastUtil.show(mContext, msg);
        } else if (requestCode == Const.HTTP_REQ_3) {
            try {
                JSONObject json = new JSONObject(result);
                // pay_type "1" is Alipay, anything else WeChat.
                if ("1".equals(params.get("pay_type"))) {
                    final String payInfo = json.optString("alipay_param");
                    // PayTask.pay waits for the Alipay flow to end, so it runs on a new thread and
                    // hands the raw result string to mHandle as what 1.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = new PayTask(WebviewActivity1.this).pay(payInfo, true);
                            mHandle.sendMessage(message);
                        }
                    }).start();
                } else {
                    // This request only starts the WeChat flow. Its outcome arrives later on
                    // mHandle as what 3, 4 or 5.
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                    api.registerApp(json.optString("appid"));
                    PayReq req = new PayReq();
                    req.appId = json.optString("appid");
                    req.partnerId = json.optString("partnerid");
                    req.prepayId = json.optString("prepayid");
                    req.nonceStr = json.optString("noncestr");
                    req.timeStamp = json.optString("timestamp");
                    req.packageValue = json.optString("packageName");
                    req.sign = json.optString("sign");
                    api.sendReq(req);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells the page the outcome: 100 paid, 101 failed, 102 cancelled.
     */
    private void sendMsgToH5(int resourceCode) {
        // Example: code 100 with order_no A1 and pay_type 1 runs
        // yqt_pay_order_status_get('100',"A1","1",'1'). JSONObject.quote adds the double quotes
        // and escapes any quotes inside, so each value stays one string literal.
        webView.evaluateJavascript("javascript:yqt_pay_order_status_get('" + resourceCode + "'," + JSONObject.quote(String.valueOf(params.get("order_no"))) + "," + JSONObject.quote(String.valueOf(params.get("pay_type"))) + ",'1')", null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Example: resultStatus "9000" reports 100, "6001" reports 102, and any other
                // status reports 101.
                String resultStatus = new PayResult((String) msg.obj).getResultStatus();
                sendMsgToH5(TextUtils.equals(resultStatus, "9000") ? 100 : TextUtils.equals(resultStatus, "6001") ? 102 : 101);
                break;
            // Codes 3, 4 and 5 map straight to 100, 102 and 101, with nothing to parse.
            case 3:
                sendMsgToH5(100);
                break;
            case 4:
                sendMsgToH5(102);
                break;
            case 5:
                sendMsgToH5(101);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well. That method does
        // nothing here.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    @OnClick({R.id.iv_left})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks through the WebView history first and leaves the screen only from the first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
