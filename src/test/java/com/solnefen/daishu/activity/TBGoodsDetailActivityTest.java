/*
 * Robolectric tests of TBGoodsDetailActivity, the detail screen for Taobao goods. Buying runs a
 * chain: the authorization page in WebviewActivity2, a real HTTP request to the test server whose
 * 302 redirect the WebView client handles, and the result returned to the detail screen, which
 * then opens the trade page for the goods URL. AlibcTrade.lastUrlForTest records that URL. Goods
 * that need location first request the permission, and missing goods show a dialog that closes the
 * screen.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.activity.GoodsDetailActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stream.customalert.CustomAlertDialogue;

public class TBGoodsDetailActivityTest extends Harness {
    static final String TB_401 = "https://item.taobao.example/item.htm?id=401";

    private TBGoodsDetailActivity open(String goodsId) {
        loggedIn();
        TBGoodsDetailActivity a = launch(TBGoodsDetailActivity.class, new Intent(app, TBGoodsDetailActivity.class).putExtra("goods_id", goodsId));
        // open() returns once either the price is filled or a CustomAlertDialogue appeared, so the
        // missing-goods case does not wait forever.
        await(() -> a.txtPrice.length() > 0 || ShadowDialog.getLatestDialog() instanceof CustomAlertDialogue);
        return a;
    }

    /** The authorization page as a browser runs it: the server's answer to the page, then its redirect. */
    private static WebviewActivity2 authorize(TBGoodsDetailActivity a) throws Exception {
        // The intent is peeked before follow() consumes it, because its content extra (the page
        // URL) and the intent itself are needed again below.
        Intent page = shadowOf(a).peekNextStartedActivity();
        WebviewActivity2 w = (WebviewActivity2) follow(a);
        HttpURLConnection c = (HttpURLConnection) new URL(page.getStringExtra("content")).openConnection();
        // Redirects are turned off so the 302 and its Location header can be read and passed to
        // the WebView client by hand, as a browser would do on following the link.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        // Handling the redirect URL must finish WebviewActivity2; its result is then delivered to
        // the detail screen as if it had returned.
        shadowOf(w.webView).getWebViewClient().shouldOverrideUrlLoading(w.webView, c.getHeaderField("Location"));
        assertTrue(w.isFinishing());
        shadowOf(a).receiveResult(page, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        return w;
    }

    @Test
    public void buyGoesThroughTaobaoSignInOAuthAndTheWebPageToTheTradePage() throws Exception {
        TBGoodsDetailActivity a = open("401");
        assertEquals("59", a.txtPrice.getText().toString());
        assertEquals("预估补贴￥5.9", a.txtRebate.getText().toString());
        assertEquals("现价￥79", a.txtMarketPrice.getText().toString());
        assertEquals("20", a.txtCoupon.getText().toString());
        click(a.findViewById(R.id.ll_buy));
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The authorization ends with result code 8192; the trade page for goods 401 is then
        // opened, and the toast shows that the Taobao app is not available in the test
        // environment.
        assertEquals(8192, shadowOf(authorize(a)).getResultCode());
        assertEquals(TB_401, AlibcTrade.lastUrlForTest);
        assertEquals("淘宝不可用，无法打开商品", toast());
        // The server stored the open id from the authorization on the user.
        assertEquals("stand-in-open-id", server.t("users").get(0).get("tb_open_id"));

        // Cleared so that the next wait can only succeed by a new trade call.
        AlibcTrade.lastUrlForTest = null;
        click(a.findViewById(R.id.txt_receive));
        await(() -> TB_401.equals(AlibcTrade.lastUrlForTest));
        // Once authorized, the coupon button opens the trade page without starting the
        // authorization page again.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Goods that need the location ask for it first; once it is granted, buying goes on (once). */
    @Test
    public void locationFirstThenTheSameChain() throws Exception {
        TBGoodsDetailActivity a = open("402");
        // Goods 402 has no coupon, so the coupon row is hidden.
        assertEquals(View.GONE, a.llCoupon.getVisibility());
        click(a.findViewById(R.id.ll_buy));
        // The only started intent has no component; per the comment on this line, it is the
        // permission request.
        assertNull(shadowOf(a).getNextStartedActivity().getComponent()); // only the permission request
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, r.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant result 0 is PERMISSION_GRANTED; the buy chain must then continue on its own.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0});
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        authorize(a);
        assertEquals("https://item.taobao.example/item.htm?id=402", AlibcTrade.lastUrlForTest);
        // After idling, no second authorization page is started, so the granted permission leads
        // to a single buy.
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void missingGoodsIsConfirmedAndClosed() {
        // Goods 999 is not on the server, so open() returns on the dialog, not on a price.
        TBGoodsDetailActivity a = open("999");
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("商品不存在", withText(d, "商品不存在").getText().toString());
        click(withText(d, "确定"));
        assertTrue(a.isFinishing());
    }
}
