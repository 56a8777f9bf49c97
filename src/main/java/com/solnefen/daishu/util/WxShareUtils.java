/*
 * Shares web pages and images to WeChat. Each public method builds a WXMediaMessage with a
 * thumbnail; send then registers the app id, tags the request and picks the target scene.
 */
package com.solnefen.daishu.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.solnefen.daishu.constant.AppConfig;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * description: 微信分享，scene 1 好友，2 朋友圈
 */
public class WxShareUtils {
    /**
     * Thumbnail width in pixels for both share kinds.
     */
    private static final int THUMB_SIZE = 120;

    public static void shareWeb(Context context, int scene, String url, String title, String description, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The web thumbnail is forced to 120×120 whatever the shape of the source.
        msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        send(context, "webpage", msg, scene);
    }

    public static void shareImage(Context context, int scene, Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Keeps the aspect ratio with integer math, multiplying before dividing: a 1080×1920 image
        // gives 120*1920/1080 = 213.
        int height = THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth();
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true));
        send(context, "img", msg, scene);
    }

    private static void send(Context context, String type, WXMediaMessage msg, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.WEIXIN_ID);
        api.registerApp(AppConfig.WEIXIN_ID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix plus the current time in milliseconds gives each request its own
        // transaction tag.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Only 1 selects a chat session; every other value shares to the timeline.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
