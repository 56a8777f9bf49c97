/* Stand-in for the WeChat SDK (not served / cannot run here): base of responses from WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** 0 ok, -1 failed, -2 cancelled by the user. */
    public int errCode;

    public abstract int getType();
}
