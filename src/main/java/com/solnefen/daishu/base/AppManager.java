/*
 * Keeps every live activity in one static stack. BaseActivity adds itself in onCreate and removes
 * itself in onDestroy, so the stack follows the open screens. Lookups and the finish-all helpers
 * read it through the lazily created singleton or the static getActivity.
 */
package com.solnefen.daishu.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Stack;

/**
 * description: Activity栈管理
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 当前Activity（最后压入的），栈空时为null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 移出栈（调用方都在onDestroy中，Activity已结束）
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 栈中第一个该类的Activity，没有时为null
     */
    public static Activity getActivity(Class<?> cls) {
        // Iterates over a copy, so the stack can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 打开cls并结束其它所有Activity
     */
    public void skipActivityAndFinishAll(Context context, Class<?> cls) {
        skipActivityAndFinishAll(context, cls, null);
    }

    public void skipActivityAndFinishAll(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The new screen starts before the others finish. It adds itself only in its own onCreate,
        // which runs after the stack is cleared, so it survives. Example: with Main and Detail
        // open, calling this for Login finishes both and leaves Login as the only entry.
        context.startActivity(intent);
        finishAllActivity();
    }

    /**
     * 退出应用：结束所有Activity
     */
    public void AppExit() {
        finishAllActivity();
    }

    private void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // Cleared at once instead of waiting for each onDestroy to remove its own entry.
        activityStack.clear();
    }
}
