/*
 * Reads app facts from the platform: the version name from the package manager, and whether some
 * running task's base activity belongs to a given package.
 */
package com.solnefen.daishu.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.solnefen.daishu.base.BaseApplication;

public class SystemUtils {

    public static String getAppVersionName() {
        Context context = BaseApplication.getInstance();
        try {
            // The lookup is for the app's own package; the empty string is returned only when the
            // package manager throws NameNotFoundException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 应用是否有正在运行的界面（任务栈）
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running tasks are examined, and the first whose base activity is in the
        // package gives true.
        for (ActivityManager.RunningTaskInfo info : am.getRunningTasks(100)) {
            if (info.baseActivity != null && packageName.equals(info.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
