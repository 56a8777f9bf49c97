/* Stand-in for the Alibaba Baichuan (Taobao) sign-in (a sign-in service, not rebuilt): showLogin
 * signs the user in at once with a stand-in session and open id and answers onSuccess, so the
 * app's own authorization and trade steps run. */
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
    private Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Only tests call this: the next test starts signed out. */
    public static void signOutForTest() {
        INSTANCE.session = null;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        session = new Session("stand-in-open-id");
        // No sign-in page is shown and the nick is always empty, whereas Taobao sign-in asks the
        // user and passes their nick.
        callback.onSuccess(0, session.openId, "");
    }
}
