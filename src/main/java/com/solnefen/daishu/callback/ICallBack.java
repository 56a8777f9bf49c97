package com.solnefen.daishu.callback;

public interface ICallBack {
    void handleData(int requstCode, int resultCode, String message, String result);
}
