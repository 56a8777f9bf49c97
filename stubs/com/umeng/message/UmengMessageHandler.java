/* Stand-in for the Umeng push SDK (not served / cannot run here): what happens to an arriving
 * message; by default a notification message is shown, a custom one is left to the app. */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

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

    public Notification getNotification(Context context, UMessage msg) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("umeng_push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "umeng_push");
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .build();
    }
}
