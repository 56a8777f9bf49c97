/* Stand-in for the Alipay payment SDK (not served / cannot run here): there is no Alipay app or
 * server, so every payment ends as the user leaving it (resultStatus 6001, unpaid). */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String answer = "6001";

    public PayTask(Activity activity) {
    }

    /** Returns Alipay's result string: resultStatus={..};result={..};memo={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading are ignored and nothing is shown, whereas Alipay's SDK opens
        // its payment page.
        String status = answer;
        return "resultStatus={" + status + "};result={};memo={" + ("6001".equals(status) ? "用户中途取消" : "") + "}";
    }

    /** Only tests call this: the resultStatus later payments answer (e.g. "9000" paid); null restores 6001. */
    public static void setAnswerForTest(String resultStatus) {
        answer = resultStatus == null ? "6001" : resultStatus;
    }
}
