/* Stand-in for the WeChat SDK (not served / cannot run here): the answer to a payment request. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    /** 5 is the pay-by-WeChat command type. */
    @Override
    public int getType() {
        return 5;
    }
}
