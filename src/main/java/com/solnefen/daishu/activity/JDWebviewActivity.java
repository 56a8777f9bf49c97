/*
 * Shows a web page in a WebView whose address comes from the server: initView sets up the WebView
 * and its clients, then posts the mfxapi/jd_url_get request, and handleData loads the returned
 * jd_url with a Referer header. Every later navigation is caught by shouldOverrideUrlLoading and
 * passed to doSchemeJump. It keeps http and https pages inside the WebView, hands a link whose
 * scheme query parameter starts with alipays to the system as an intent, and sends any other
 * scheme to an external viewer. The WebView, title view and loading overlay are shared by all
 * these callbacks, and back presses walk the WebView history before leaving the screen.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JDWebviewActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.loading_view)
    RelativeLayout loadingView;
    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Set to true on the first intercepted navigation that is not a wx.tenpay.com URL; it only
     * picks between branches in shouldOverrideUrlLoading, and each of them puts the same Referer
     * value.
     */
    boolean isFirstLoad = false;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initView() {
        txtTitle.setText("积分时代");

        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A cached copy is used whenever one exists, even a stale one, and the network only on a
        // miss; onBackPressed later switches this to LOAD_NO_CACHE.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (StringUtils.isEmpty(txtTitle.getText().toString())) {
                    txtTitle.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The overlay is hidden once the first page reaches 100 percent, and nothing here
                // shows it again, so later navigations load without it.
                if (newProgress == 100) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler aborts the load of any page with a certificate error, so
                // that page is not shown.
                handler.cancel();
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below means the WebView never loads the URL on its own;
                // doSchemeJump decides where it goes and, for http or https, loads it again with
                // these headers.
                Map<String, String> extraHeaders = new HashMap<>();
                if (url.contains("wx.tenpay.com")) {
                    extraHeaders.put("Referer", "https://points.example");
                } else {
                    if (!isFirstLoad) {
                        extraHeaders.put("Referer", "https://points.example");
                        isFirstLoad = true;
                    } else {
                        extraHeaders.put("Referer", "https://points.example");
                    }
                }
                doSchemeJump(url, extraHeaders);
                return true;
            }
        });
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_3, "mfxapi/jd_url_get", null, false);
    }

    @Override
    public void initData() {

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
            case Const.HTTP_REQ_3:
                try {
                    JSONObject object = new JSONObject(result);
                    // On Android releases 4.4.3 and 4.4.4 the address is not loaded directly. A
                    // small page whose script sets window.location is loaded against the points
                    // base URL, so the jump becomes a navigation that passes through
                    // shouldOverrideUrlLoading and gets its Referer there.
                    if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                        String data = "<script>window.location.href=\"" + object.optString("jd_url") + "\";</script>";
                        webView.loadDataWithBaseURL("https://points.example", data, "text/html", "utf-8", null);
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "https://points.example");
                        webView.loadUrl(object.optString("jd_url"), extraHeaders);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A null or empty URL is ignored. A URL that parses without a scheme makes getScheme return
     * null and the equals call throw; the catch below prints it and nothing is loaded.
     */
    public void doSchemeJump(String url, Map<String, String> extraHeaders) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (scheme.equals("http") || scheme.equals("https")) {
                    loadUrl(url, uri, extraHeaders);
                } else {
                    openBrowser(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUrl(String url, Uri uri, Map<String, String> extraHeaders) {
        Bundle bundle = parseExtras(uri);
        if (bundle != null && bundle.containsKey("scheme")) {
            String schemeUrl = bundle.getString("scheme");
            if (schemeUrl != null && schemeUrl.startsWith("alipays")) {
                try {
                    // getQueryParameter has already decoded the value once
                    open(schemeUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    openBrowser(url);
                    finish();
                }
                return;
            }
        }
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Copies every query parameter into a Bundle as strings. It returns null, not an empty Bundle,
     * when the URI has none, so loadUrl checks for null. For a repeated key getQueryParameter
     * gives the first value, e.g. ?a=1&a=2 stores a=1.
     */
    public static Bundle parseExtras(Uri uri) {
        Bundle bundle = null;
        Set<String> keys = uri.getQueryParameterNames();
        for (String s : keys) {
            String value = uri.getQueryParameter(s);
            if (null == bundle) {
                bundle = new Bundle();
            }
            bundle.putString(s, value);
        }
        return bundle;
    }

    private void openBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * URI_INTENT_SCHEME lets the string hold a full intent as well as a plain URI. Adding
     * CATEGORY_BROWSABLE and clearing the component and selector makes the system choose a handler
     * from action, data and categories rather than from a target named in the string. A malformed
     * string throws URISyntaxException to loadUrl, which then falls back to the browser.
     */
    private void open(String url) throws URISyntaxException {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @OnClick(R.id.iv_left)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null) {
            if (webView.canGoBack()) {
                // Switching to LOAD_NO_CACHE before goBack makes the previous page come from the
                // network again; the mode is never restored, so it holds for every later load on
                // this screen.
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }
}
