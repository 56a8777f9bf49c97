/*
 * Holds app-wide settings; APP_NAME and RootPath are computed once, when the class first loads.
 */
package com.solnefen.daishu.constant;

import android.os.Environment;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseApplication;

public class AppConfig {
    //You need to replace the following values with your own
    //微信appkey
    public static final String WEIXIN_ID = "YOUR_WEIXIN_APP_ID";

    public static final boolean isCanCancle = true;
    /**
     * Reads a string resource through BaseApplication.getInstance() while the class loads, so
     * AppConfig must not be touched before that instance exists.
     */
    public static final String APP_NAME = BaseApplication.getInstance().getString(R.string.app_name);
    public final static int PERMISSIONCODE = 0x100;
    public static final String RootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_NAME + "/";
}
