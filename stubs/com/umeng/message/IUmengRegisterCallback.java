/* Stand-in for the Umeng push SDK (not served / cannot run here): registration answer. */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String msg);
}
