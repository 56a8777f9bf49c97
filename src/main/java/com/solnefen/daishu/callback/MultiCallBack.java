/*
 * Listener whose success carries a request code, message and url, whose error carries a code, and
 * whose fail carries only text.
 */
package com.solnefen.daishu.callback;

public interface MultiCallBack {

    void success(int requestCode, String message, String url);
    void error(int requestCode, String msg);
    void fail(String msg);

}
