/* Stand-in for the Alibaba Baichuan (Taobao) trade SDK (not served / cannot run here): there is
 * nothing to set up, so init answers success on the main thread. */
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    public static void asyncInit(Application application, final AlibcTradeInitCallback callback) {
        // The application is ignored, whereas the SDK sets itself up with it.
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }
}
