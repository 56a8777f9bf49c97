/*
 * Keeps login details in one private SharedPreferences file: string entries under keys the caller
 * chooses, plus a boolean login flag. Every read and write goes through sp(), which creates the
 * preferences on first use, so no call depends on init having run first.
 */
package com.solnefen.daishu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnefen.daishu.base.BaseApplication;

import java.util.Map;

/**
 * description: 登录信息（SharedPreferences）
 */
public class LoginUtil {
    private static final String NAME = "login_info";
    private static final String KEY_LOGIN = "login_state";
    /**
     * Null until init runs, and read only through sp().
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    // BaseApplication calls init on a worker thread, which a first screen may outrun.
    private static SharedPreferences sp() {
        if (sp == null) {
            init(BaseApplication.getInstance());
        }
        return sp;
    }

    /**
     * 读取，没有时为""
     */
    public static String getInfo(String key) {
        return sp().getString(key, "");
    }

    public static void setInfo(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void writeMapInfo(Map<String, String> map) {
        SharedPreferences.Editor editor = sp().edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // One editor and a single apply write the whole map together; apply updates memory at once
        // and the disk later.
        editor.apply();
    }

    public static boolean getLoginState() {
        return sp().getBoolean(KEY_LOGIN, false);
    }

    public static void setLoginState(boolean state) {
        sp().edit().putBoolean(KEY_LOGIN, state).apply();
    }

    /**
     * 清空所有登录信息
     */
    public static void clear(Context context) {
        // The login flag lives in the same file, so getLoginState returns false after this.
        sp().edit().clear().apply();
    }
}
