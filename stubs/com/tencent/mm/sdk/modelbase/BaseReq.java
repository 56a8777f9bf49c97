/* Stand-in for the WeChat SDK (not served / cannot run here): base of requests sent to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
