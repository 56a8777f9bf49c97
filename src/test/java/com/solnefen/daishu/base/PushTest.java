/*
 * Hands hand-built UMessage objects to the click handler and the message handler that the app
 * registers on PushAgent, and checks what each one does. tap builds the extras for one push type,
 * lets the click handler launch, and reduces the next started intent to the screen's simple class
 * name plus its msg_id or treads_id. tapEach repeats this so one assertion covers a list of types
 * in order. running() fakes a task whose base activity is MainActivity, and the tests show that
 * types 3 and 4 then open different screens. Login state from Harness decides whether anything
 * other than LoginActivity opens.
 */
package com.solnefen.daishu.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.MainActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** The app's own push handlers (BaseApplication) given the messages the push SDK would hand them. */
public class PushTest extends Harness {

    private static UMessage msg(Map<String, String> extra) {
        UMessage m = new UMessage();
        m.title = "订单通知";
        // The text carries HTML tags; the custom-message test expects the posted notification text
        // without them.
        m.text = "您的<b>订单</b>已发货";
        m.extra = extra;
        return m;
    }

    /** Taps a push with this push_type (null: none, "-": no extras at all); the screen opened and its id extra. */
    private String tap(String type) {
        // null gives an empty map and "-" gives a null extra map. Any other value gives push_type
        // plus msg_id "71", copied into a HashMap so the message holds an ordinary mutable map
        // rather than the immutable one Map.of returns.
        Map<String, String> extra = type == null ? new HashMap<>() : type.equals("-") ? null : new HashMap<>(Map.of("push_type", type, "msg_id", "71"));
        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, msg(extra));
        Intent i = shadowOf(app).getNextStartedActivity();
        // msg_id wins over treads_id. A screen started with neither gets no suffix, e.g. plain
        // "MyTeamActivity".
        String id = i.hasExtra("msg_id") ? ":" + i.getStringExtra("msg_id") : i.hasExtra("treads_id") ? ":" + i.getStringExtra("treads_id") : "";
        // The greedy pattern strips everything up to the last dot, so
        // com.solnefen.daishu.MainActivity becomes MainActivity.
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + id;
    }

    private List<String> tapEach(String... types) {
        List<String> r = new ArrayList<>();
        for (String t : types) r.add(tap(t));
        return r;
    }

    private void running() {
        ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
        t.baseActivity = new ComponentName(app, MainActivity.class);
        // Robolectric's activity manager then reports this single task. Tests that skip this call
        // see the app as not running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(t));
    }

    @Test
    public void whileRunningEachPushTypeOpensItsScreen() {
        loggedIn();
        running();
        // Each expected name lines up with the type at the same index. An unknown number 9 opens
        // LoginActivity, while an empty extra map and no extras at all both open MainActivity.
        assertEquals(List.of("MessageDetailActivity:71", "DynamicDetailActivity:71", "MyTeamActivity", "WithdrawRecordActivity", "LoginActivity",
                "MainActivity", "MainActivity"), tapEach("1", "2", "3", "4", "9", null, "-"));
    }

    @Test
    public void notRunningTypes3And4OpenMessagesAndWithdraw() {
        loggedIn();
        // When not running, types 3 and 4 open MessageActivity and WithdrawActivityV2 instead of
        // MyTeamActivity and WithdrawRecordActivity. The other types open the same screens as in
        // the running case.
        assertEquals(List.of("MessageDetailActivity:71", "DynamicDetailActivity:71", "MessageActivity", "WithdrawActivityV2", "LoginActivity", "MainActivity"),
                tapEach("1", "2", "3", "4", "9", null));
    }

    @Test
    public void aPushTypeThatIsNoNumberOpensLoginAsAnUnknownNumberDoes() {
        loggedIn();
        // A non-numeric type "x" ends on LoginActivity both before and after the app counts as
        // running.
        assertEquals(List.of("LoginActivity"), tapEach("x"));
        running();
        assertEquals(List.of("LoginActivity"), tapEach("x"));
    }

    @Test
    public void loggedOutEveryPushOpensLogin() {
        // Without loggedIn, every tap opens LoginActivity, including a push with empty or missing
        // extras.
        assertEquals(List.of("LoginActivity", "LoginActivity", "LoginActivity"), tapEach("1", null, "-"));
        running();
        assertEquals(List.of("LoginActivity", "LoginActivity"), tapEach("2", null));
    }

    @Test
    public void customMessagePostsTheAppsNotificationReplacingEarlierOnes() {
        // msg(null) sends a custom message that carries no extras.
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, msg(null));
        UMessage later = msg(null);
        later.title = "消息通知";
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, later);
        // Runs pending main-looper work so the notifications are posted before NotificationManager
        // is read.
        idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two messages leave one notification, and it carries the later title, so the second
        // replaced the first.
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        // Title, text and channel are joined so one comparison checks all three; the text shows
        // the HTML tags removed.
        assertEquals("消息通知|您的订单已发货|channel_id", n.extras.getString(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "|" + n.getChannelId());
    }
}
