/*
 * Opens the authorization page in a WebView and watches where it navigates. A web link to another
 * host ends the screen with that URL as the result, while links on the same host load in place.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.Const;

/**
 * The Taobao authorization page ("content", on the app's server). When it is done it goes on to the
 * goods' Taobao page: that URL goes back to TBGoodsDetailActivity, which opens it, as
 * taobao_goods_url with result RESULTCODE_0.
 */
public class WebviewActivity2 extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview2);
    }

    @Override
    public void initView() {
        txtTitle.setText("淘宝授权");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The start page's host is read again on every navigation. Example: with the start
                // page on host A, a link on host A loads here, while a link on host B is returned
                // with RESULTCODE_0 and the screen closes.
                String host = Uri.parse(getIntent().getStringExtra("content")).getHost();
                if (url.startsWith("http") && !host.equals(Uri.parse(url).getHost())) {
                    it = new Intent();
                    it.putExtra("taobao_goods_url", url);
                    setResult(Const.RESULTCODE_0, it);
                    finish();
                    return true;
                }
                // Same-host http(s) links load in the WebView. Any other scheme is consumed and
                // ignored.
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }
        });
        webView.loadUrl(getIntent().getStringExtra("content"));
    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.iv_left})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            // Closes without setResult, so the caller gets the default canceled result and no URL.
            finish();
        }
    }
}
