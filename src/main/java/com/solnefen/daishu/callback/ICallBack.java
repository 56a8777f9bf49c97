/*
 * Single-callback listener delivering a code, a list position, a raw result string and a message.
 */
package com.solnefen.daishu.callback;

public interface ICallBack {
    void handleData(int what, int position, String result, String message);
}
