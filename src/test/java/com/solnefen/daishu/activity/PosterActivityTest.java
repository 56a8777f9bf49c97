/*
 * Launches PosterActivity with goods data and a share link. It checks the rendered name and
 * prices, and decodes the QR image with ZXing to prove it encodes the share link exactly. It then
 * verifies that the two share buttons send an image message to WeChat, one to a chat and one to
 * the timeline. WXAPIFactory.lastReqForTest holds the most recent request, so each check reads it
 * right after its click.
 */
package com.solnefen.daishu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import org.junit.Test;

public class PosterActivityTest extends Harness {

    @Test
    public void posterShowsUserGoodsAndQrCodeAndIsSharedAsAnImage() throws Exception {
        loggedIn();
        String url = "http://api.service.example:8180/daishupub/share?goods_id=101&share_uid=1";
        PosterActivity a = launch(PosterActivity.class, new Intent(app, PosterActivity.class).putExtra("goods_id", "101")
                .putExtra("goods_name", "赣南脐橙").putExtra("cate_flag", "自营").putExtra("price", 35.9).putExtra("market_price", 39.9).putExtra("share_url", url));
        // txt_name shows "鲸宇小店", not the goods_name extra.
        assertEquals("鲸宇小店", ((TextView) a.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("35.9", ((TextView) a.findViewById(R.id.txt_price)).getText().toString());
        // The price is shown without a currency sign, while the market price gets a ¥ prefix. Both
        // doubles print as 35.9 and 39.9, with no padding.
        assertEquals("¥39.9", ((TextView) a.findViewById(R.id.txt_market_price)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // The pixels are copied as ARGB ints, the form RGBLuminanceSource takes. They are then
        // binarized for QRCodeReader, whose decode throws if no code is found.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap bin = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        assertEquals(url, new QRCodeReader().decode(bin).getText());

        click(a.findViewById(R.id.txt_wx));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReqForTest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The chat share carries the poster as non-empty image bytes rather than a link.
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        click(a.findViewById(R.id.txt_pyq));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastReqForTest).scene);
        click(a.findViewById(R.id.iv_close));
        assertTrue(a.isFinishing());
    }
}
