/* Stand-in for the Alibaba Baichuan (Taobao) sign-in (not served / cannot run here): Taobao sign-in
 * cannot be reached, so the user stays logged out and showLogin answers onFailure. */
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {

    public static class Session {

        public final String openId;

        Session(String openId) {
            this.openId = openId;
        }

        @Override
        public String toString() {
            return "openId=" + openId;
        }
    }

    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static volatile String testOpenId;
    private Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Only tests call this: later showLogin calls sign in with this openId; null signs out again. */
    public static void setLoginForTest(String openId) {
        testOpenId = openId;
        if (openId == null) {
            INSTANCE.session = null;
        }
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        String openId = testOpenId;
        if (openId == null) {
            callback.onFailure(-1, "淘宝登录不可用");
            return;
        }
        session = new Session(openId);
        callback.onSuccess(0, openId, "");
    }
}
