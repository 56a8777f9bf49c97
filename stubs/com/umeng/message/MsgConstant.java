/* Stand-in for the Umeng push SDK (not served / cannot run here): constants. */
package com.umeng.message;

public class MsgConstant {

    /** Sound, lights or vibration is turned on by the app side. */
    public static final int NOTIFICATION_PLAY_SDK_ENABLE = 1;
}
