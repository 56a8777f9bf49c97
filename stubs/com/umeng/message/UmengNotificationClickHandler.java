/* Stand-in for the Umeng push SDK (not served / cannot run here): what a tap on a push
 * notification does; the base opens the message's url or its activity. */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * Handles a tap on a push notification; launchApp does nothing here, unlike the Umeng SDK, whose
 * handler starts the app's launch activity.
 */
public class UmengNotificationClickHandler {

    /** The app's handler opens its own screens. */
    public void launchApp(Context context, UMessage msg) {
    }

    public void openUrl(Context context, UMessage msg) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void openActivity(Context context, UMessage msg) {
        Intent it = new Intent().setClassName(context, msg.activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (msg.extra != null) {
            for (Map.Entry<String, String> e : msg.extra.entrySet()) {
                it.putExtra(e.getKey(), e.getValue());
            }
        }
        context.startActivity(it);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
