/*
 * Gives each Robolectric test a fresh app. startFresh resets the backend and the SDK hooks, launch
 * records every activity it builds, and drain waits for outstanding OkHttp calls before destroying
 * those activities. UI helpers run on the main looper while replies come from OkHttp's threads, so
 * settle and await poll and idle the looper instead of blocking on a call.
 */
package com.solnefen.daishu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import backend.Backend;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solnefen.daishu.activity.LoginActivity;
import com.solnefen.daishu.base.AppManager;
import com.solnefen.daishu.util.LoginUtil;
import com.solnefen.daishu.util.OkHttpUtils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Base of the job tests: the backend stand-in in its first state, the app's own classes, the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    protected static final String PHONE = "13800000000", PWD = "123456";
    /**
     * Static so the static launch helper can register controllers; drain empties it after each
     * test.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();
    protected Application app;
    protected Backend server;

    @Before
    public void startFresh() {
        // The reset runs before start, so nothing an earlier test sent carries over into this one.
        Backend.reset();
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Points LoginUtil at this test's application, so login reads and writes land in its
        // preferences.
        LoginUtil.init(app);
        AppManager.getAppManager().AppExit();
        // These clear the recorded answers and last requests of the payment, WeChat and trade
        // hooks, so assertions see only this test's calls.
        PayTask.setAnswerForTest(null);
        WXAPIFactory.setPayAnswerForTest(-2);
        WXAPIFactory.lastReqForTest = null;
        AlibcTrade.lastUrlForTest = null;
        AlibcLogin.signOutForTest();
    }

    /**
     * Replies to this test's requests are handled here, not in the next test; ButterKnife re-enables
     * clicks through a main-looper post: let it run too.
     */
    @After
    public void drain() throws Exception {
        // Settling first lets replies reach screens that are still alive; destroying them first
        // would hand the replies to finished activities.
        settle();
        // the test's screens close as on a phone: their static references, EventBus and requests go
        for (ActivityController<?> c : STARTED) {
            try {
                // Each controller goes through pause, stop and destroy, in lifecycle order.
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the test itself
            }
        }
        STARTED.clear();
        // The last idle runs whatever the destroy steps posted to the main looper.
        idle();
    }

    /** Fills LoginActivity's password form and taps login. */
    protected static LoginActivity passwordLogin(String phone, String pwd) {
        LoginActivity a = launch(LoginActivity.class);
        click(a.findViewById(R.id.txt_login_type));
        type(a.findViewById(R.id.et_phone), phone);
        type(a.findViewById(R.id.et_pwd), pwd);
        // click idles the looper after each tap, but the login reply arrives later, so callers
        // wait for it themselves.
        click(a.findViewById(R.id.txt_login));
        return a;
    }

    /** Logs the seed user in through LoginActivity; the MainActivity it starts is not followed. */
    protected static void loggedIn() {
        passwordLogin(PHONE, PWD);
        // Login counts as done once the saved login flag turns true.
        await(LoginUtil::getLoginState);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // MainActivity
    }

    /** Turns the network off: OkHttpUtils then answers each request with 256 "暂无网络". */
    protected void offline() {
        // With no active network, NetWorkUtils.isConnected returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Logs in and opens the screen with the network off, once its first request has been answered. */
    protected <T extends Activity> T offline(Class<T> c) {
        loggedIn();
        offline();
        T a = launch(c);
        await(() -> "暂无网络".equals(toast()));
        return a;
    }

    protected static <T extends Activity> T launch(Class<T> c) {
        return launch(c, null);
    }

    protected static <T extends Activity> T launch(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent);
        // The controller is registered before setup, so drain still closes a screen whose setup
        // throws.
        STARTED.add(controller);
        // setup drives the activity through create, start and resume and makes it visible, so the
        // returned screen is on display.
        return controller.setup().get();
    }

    /** Starts the activity that the given one started last, as Android would. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        try {
            // The started intent is passed on so the new activity sees its extras; a class name
            // that cannot be loaded fails the test.
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(View v) {
        v.performClick();
        // Idling right after the tap means main-thread work posted by the click has run when click
        // returns.
        idle();
    }

    protected static void type(EditText e, String text) {
        // No idle is needed here: setText updates the field at once.
        e.setText(text);
    }

    /** Waits until every request sent so far has had its reply handled. */
    protected static void settle() throws Exception {
        // Reads the private mOkHttpClient field by reflection, so renaming that field in
        // OkHttpUtils breaks every test that settles.
        Field f = OkHttpUtils.class.getDeclaredField("mOkHttpClient");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(OkHttpUtils.getInstance());
        // A running count of 0 means no call is in flight; the idle that follows delivers replies
        // already posted to the main looper.
        await(() -> client.dispatcher().runningCallsCount() == 0);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the network replies arrive from OkHttp's threads). */
    protected static void await(BooleanSupplier done) {
        // The test fails if the condition does not hold within 30,000 ms.
        long deadline = System.currentTimeMillis() + 30_000;
        // The condition is checked before the first idle, so one that already holds returns
        // without running the looper.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            idle();
            try {
                // The 10 ms sleep gives OkHttp's threads time to work between looper runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
