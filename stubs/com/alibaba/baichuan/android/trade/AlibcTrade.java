/* Stand-in for the Alibaba Baichuan (Taobao) trade SDK (not served / cannot run here): the Taobao
 * app and trade pages are not available, so opening a goods page answers onFailure(-1, reason). */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;

public class AlibcTrade {

    /** The last goods page asked for, for tests to read. */
    public static volatile String lastUrlForTest;

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 Object showParams, Object taokeParams, Object trackParams,
                                 AlibcTradeCallback callback) {
        // The WebView, clients and params are ignored, whereas the SDK opens the page in them or
        // in Taobao.
        lastUrlForTest = url;
        callback.onFailure(-1, "淘宝不可用，无法打开商品");
    }
}
