/*
 * Checks the web mall screen. It loads the address the server supplies, with a Referer header and
 * mixed content blocked. It keeps web links inside its WebView and sends other schemes to outside
 * apps. Back walks the page history before closing. mall waits for the first load, web reads the
 * WebView's shadow, and link feeds a URL to the page client.
 */
package com.solnefen.daishu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class JDWebviewActivityTest extends Harness {

    private static JDWebviewActivity mall() {
        loggedIn();
        JDWebviewActivity a = launch(JDWebviewActivity.class);
        // The first load follows the server's reply with the mall address.
        await(() -> web(a).getLastLoadedUrl() != null);
        return a;
    }

    private static ShadowWebView web(JDWebviewActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_view));
    }

    private static void link(JDWebviewActivity a, String url) {
        // Every link passed here must be handled by the client itself, the call returning true.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(a.findViewById(R.id.web_view), url));
    }

    @Test
    public void loadsTheServersMallUrlWithItsReferer() {
        JDWebviewActivity a = mall();
        assertEquals("积分时代", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("http://points.example/mall", web(a).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("Referer", "https://points.example"), web(a).getLastAdditionalHttpHeaders());
        // a secure page's plain-http resources are not loaded into it
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) a.findViewById(R.id.web_view)).getSettings().getMixedContentMode());
    }

    @Test
    public void webLinksStayInsideOtherSchemesOpenOutside() {
        JDWebviewActivity a = mall();
        link(a, "http://points.example/item?id=7");
        // A web link is loaded into the same view.
        assertEquals("http://points.example/item?id=7", web(a).getLastLoadedUrl());
        link(a, "weixin://dl/business");
        Intent out = shadowOf(a).getNextStartedActivity();
        // Other schemes go out as an ACTION_VIEW intent with the link as its data.
        assertEquals(Intent.ACTION_VIEW + " weixin://dl/business", out.getAction() + " " + out.getDataString());
        link(a, "https://pay.example/go?scheme=alipays%3A%2F%2Fplatformapi%2Fstartapp%3FappId%3D20000067");
        assertEquals("alipays://platformapi/startapp?appId=20000067", shadowOf(a).getNextStartedActivity().getDataString());
        // A web link whose scheme parameter carries an encoded link opens the decoded link
        // outside, and the view keeps its last page.
        assertEquals("http://points.example/item?id=7", web(a).getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistoryFirst() {
        JDWebviewActivity a = mall();
        web(a).setCanGoBack(true);
        a.onBackPressed();
        // With history, back goes back one page and keeps the screen open. Without it, back closes
        // the screen.
        assertEquals(1, web(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        web(a).setCanGoBack(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
