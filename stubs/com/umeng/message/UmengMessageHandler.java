/* Stand-in for the Umeng push SDK (not served / cannot run here): what happens to an arriving
 * message; a notification message is shown as the app's getNotification builds it, a custom one is left to the app. */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    private static int lastId;

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification n = getNotification(context, msg);
        PushAgent agent = PushAgent.getInstance(context);
        if (agent.playSound == MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE) n.defaults |= Notification.DEFAULT_SOUND;
        if (agent.playLights == MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE) n.defaults |= Notification.DEFAULT_LIGHTS;
        if (agent.playVibrate == MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE) n.defaults |= Notification.DEFAULT_VIBRATE;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(++lastId, n);
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** The app's handler builds its own notification. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
