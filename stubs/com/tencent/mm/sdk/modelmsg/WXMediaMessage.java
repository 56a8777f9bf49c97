/* Stand-in for the WeChat SDK (not served / cannot run here): a message to share. */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/**
 * setThumbImage keeps nothing here, while the SDK stores the compressed bitmap in thumbData.
 */
public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** WeChat is not here to show the thumbnail. */
    public void setThumbImage(Bitmap thumb) {
    }
}
