/* Stand-in for the Umeng common SDK (not served / cannot run here): there is no Umeng server, so
 * there is nothing to configure. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
