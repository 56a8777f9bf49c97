/* Stand-in for the WeChat SDK (not served / cannot run here): there is no WeChat app, so a payment
 * comes straight back to the app's <package>.wxapi.WXPayEntryActivity as cancelled (errCode -2), and
 * a share request goes nowhere. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "_wx_pay_resp_errcode";
    private static volatile int payErrCode = -2;
    /** The last request sent, for tests to read. */
    public static volatile BaseReq lastReqForTest;

    /** Only tests call this: the errCode later payments answer (0 paid, -1 failed, -2 cancelled). */
    public static void setPayAnswerForTest(int errCode) {
        payErrCode = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Always true here, whatever the appId; the SDK registration can fail.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReqForTest = req;
                if (req instanceof PayReq) {
                    Intent it = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                    it.putExtra(EXTRA_ERR_CODE, payErrCode);
                    context.startActivity(it);
                }
                // Always true here; the SDK returns false when the request cannot reach WeChat.
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
