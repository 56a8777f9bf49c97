/* Stand-in for the WeChat SDK (not served / cannot run here): a web page to share. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
