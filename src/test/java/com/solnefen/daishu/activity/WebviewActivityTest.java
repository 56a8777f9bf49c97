package com.solnefen.daishu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class WebviewActivityTest extends Harness {

    private Intent page(int type, String title, String content) {
        return new Intent(app, WebviewActivity.class).putExtra("type", type).putExtra("title", title).putExtra("content", content);
    }

    private static ShadowWebView web(android.app.Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_view));
    }

    /** What the page loaded as HTML, once it did. */
    private static String html(WebviewActivity a) {
        // The HTML is loaded after the content arrives, so the test waits for loadDataWithBaseURL
        // instead of reading it right after launch.
        await(() -> web(a).getLastLoadDataWithBaseURL() != null);
        return web(a).getLastLoadDataWithBaseURL().data;
    }

    /** The page follows a link, as the WebView asks its client. */
    private static void link(android.app.Activity a, String url) {
        WebView wv = a.findViewById(R.id.web_view);
        // shouldOverrideUrlLoading must return true, meaning the app handled the link and the
        // WebView does not load it.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(wv, url));
    }

    @Test
    public void eachTypeLoadsWhatItSays() {
        // Type 1 treats content ("92") as an id whose text the app fetches and shows wrapped in a
        // body. Type 2 loads content as a URL, type 3 wraps the given HTML, and type 8 fetches the
        // text named by "finance_apply_desc".
        WebviewActivity adv = launch(WebviewActivity.class, page(1, "会员权益说明", "92"));
        assertEquals("会员权益说明", ((TextView) adv.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(html(adv).contains("<body><p>VIP会员享会员价、礼包奖励与提现权益。</p></body>"));
        assertEquals("http://points.example/orders", web(launch(WebviewActivity.class, page(2, "订单", "http://points.example/orders"))).getLastLoadedUrl());
        assertTrue(html(launch(WebviewActivity.class, page(3, "用户协议", "<p>协议正文</p>"))).contains("<body><p>协议正文</p></body>"));
        assertTrue(html(launch(WebviewActivity.class, page(8, "提现说明", "finance_apply_desc"))).contains("<p>2. 提现1-3个工作日到账；</p>"));
    }

    @Test
    public void backWalksThePageHistoryFirst() {
        WebviewActivity a = launch(WebviewActivity.class, page(5, "", "http://points.example/orders"));
        // With history available, both the title-bar back and the system back call goBack (2
        // calls) and the screen stays open.
        web(a).setCanGoBack(true);
        click(a.findViewById(R.id.iv_left));
        a.onBackPressed();
        assertEquals(2, web(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        web(a).setCanGoBack(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // For type 2 the title-bar back closes the screen even though the history could go back.
        WebviewActivity b = launch(WebviewActivity.class, page(2, "", "http://points.example/orders"));
        web(b).setCanGoBack(true);
        click(b.findViewById(R.id.iv_left)); // the title-bar back walks the history for type 5 only
        assertTrue(b.isFinishing());
    }

    @Test
    public void pagePaymentLinkPaysByAlipayAndTellsThePage() {
        loggedIn();
        WebviewActivity a = launch(WebviewActivity.class, page(2, "", "http://yqt.example/goods"));
        // total_fee=0 is refused with "订单信息有误" before any payment starts.
        link(a, "yqtjs://h5_goods_pay?order_title=大米&order_no=YQ1&pay_type=1&total_fee=0");
        await(() -> "订单信息有误".equals(toast()));
        // Alipay's answer is set to "9000"; the page is then told '100' with the order no YQ1 and
        // pay type 1.
        PayTask.setAnswerForTest("9000");
        link(a, "yqtjs://h5_goods_pay?order_title=大米&order_no=YQ1&pay_source=0&pay_type=1&total_fee=9.9");
        await(() -> web(a).getLastEvaluatedJavascript() != null);
        assertEquals("javascript:yqt_pay_order_status_get('100',\"YQ1\",\"1\",'1')", web(a).getLastEvaluatedJavascript());
    }

    /** pay_source 1: after the payment the order page opens in WebviewActivity1, where a WeChat payment is told to that page only. */
    @Test
    public void orderPageOpensAfterPayingAndTakesItsOwnWeChatResult() {
        loggedIn();
        // Built by hand with an ActivityController so that it can be destroyed once it finishes.
        ActivityController<WebviewActivity> c = Robolectric.buildActivity(WebviewActivity.class, page(2, "", "http://yqt.example/goods")).setup();
        WebviewActivity a = c.get();
        link(a, "yqtjs://h5_goods_pay?order_title=大米&order_no=YQ1&pay_source=1&pay_type=1&total_fee=9.9");
        // With pay_source 1 the screen finishes after paying and starts WebviewActivity1 for the
        // order page.
        await(a::isFinishing);
        // Destroying the first screen matters: any WeChat result from now on must not go to it or
        // reopen it.
        c.destroy();
        WebviewActivity1 orders = (WebviewActivity1) follow(a);
        assertEquals("壹企通订单", ((TextView) orders.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("http://yqt.example/orders", web(orders).getLastLoadedUrl());
        // pay_type 2 pays by WeChat; the wait checks the PayReq sent with prepay id "wxYQ2" for
        // order YQ2.
        link(orders, "yqtjs://h5_goods_pay?order_title=大米&order_no=YQ2&pay_source=1&pay_type=2&total_fee=9.9");
        await(() -> WXAPIFactory.lastReqForTest instanceof PayReq && "wxYQ2".equals(((PayReq) WXAPIFactory.lastReqForTest).prepayId));
        follow(orders); // WeChat answers cancelled
        idle();
        // The cancelled WeChat payment is told to the order page as '102' with YQ2 and pay type 2.
        assertEquals("javascript:yqt_pay_order_status_get('102',\"YQ2\",\"2\",'1')", web(orders).getLastEvaluatedJavascript());
        // Reads every remaining started intent; none of them may be another WebviewActivity1, so
        // the destroyed screen did not react to the result.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) // the closed page opens nothing
            assertNotEquals(WebviewActivity1.class.getName(), i.getComponent().getClassName());
    }
}
