/* Stand-in for the Alibaba Baichuan (Taobao) sign-in (not served / cannot run here): login answer. */
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {

    void onSuccess(int code, String openId, String nick);

    void onFailure(int code, String msg);
}
