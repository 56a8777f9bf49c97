/* Stand-in for the Alibaba Baichuan (Taobao) trade SDK (not served / cannot run here): init answer. */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
