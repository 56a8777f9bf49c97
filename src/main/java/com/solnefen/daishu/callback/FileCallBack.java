/*
 * Listener for a file task's start, integer progress, finished file and two separately reported
 * kinds of failure.
 */
package com.solnefen.daishu.callback;

import java.io.File;

public interface FileCallBack {

    void start();

    void complete(File file);

    void loading(int i);

    void fail(String msg);

    void loadfail(String msg);
}
