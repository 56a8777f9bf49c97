/*
 * Sets up the app process at start-up. onCreate stores the instance for getInstance and runs init.
 * init configures UMConfigure and the PushAgent, hands the agent the message and click handlers,
 * then starts registerPushThread and the AlibcTradeSDK async init. registerPushThread sets up the
 * other libraries and registers for push off the main thread, so it relies on mPushAgent being set
 * before the thread starts. Incoming pushes reach messageHandler, which either lets the SDK show
 * the notification or builds one through getNotification. Taps reach notificationClickHandler,
 * which picks a screen from the push extras, the login state and whether the process is running.
 */
package com.solnefen.daishu.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import butterknife.ButterKnife;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.android.xselector.XSelector;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.DynamicDetailActivity;
import com.solnefen.daishu.activity.LoginActivity;
import com.solnefen.daishu.activity.MessageActivity;
import com.solnefen.daishu.activity.MessageDetailActivity;
import com.solnefen.daishu.activity.MyTeamActivity;
import com.solnefen.daishu.activity.WithdrawActivityV2;
import com.solnefen.daishu.activity.WithdrawRecordActivity;
import com.solnefen.daishu.util.LoginUtil;
import com.solnefen.daishu.util.SystemUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Random;

public class BaseApplication extends MultiDexApplication {

    /**
     * Set in init before registerPushThread starts; the thread reads it to register, so starting
     * the thread earlier would meet a null field.
     */
    private PushAgent mPushAgent;
    /**
     * Assigned in onCreate, so getInstance returns null until the application's onCreate has run;
     * launchApp also reads it for the package name.
     */
    private static BaseApplication application;
    /**
     * Bound to the main looper in init; dealWithCustomMessage posts through it, so its
     * notifications are built and posted on the main thread whatever thread delivered the message.
     */
    private Handler handler;

    /**
     * Runs the library setup off the main thread: LoginUtil, Fresco, XSelector and CrashReport are
     * initialized in this order before push registration, and the thread ends once register has
     * been called.
     */
    class registerPushThread extends Thread {

        @Override
        public void run() {

            ButterKnife.setDebug(true);
            LoginUtil.init(getBaseContext());
            Fresco.initialize(getBaseContext());
            XSelector.init(BaseApplication.this);
            //注册腾讯崩溃分析
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

            // The outcome of registration only goes to the log: the device token on success, the
            // two error strings joined on failure; nothing retries.
            mPushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String s) {
                    Log.i("abc", s);
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.i("abc", s + s1);
                }
            });
        }
    }

    /**
     * 获得全局实例
     */
    public static BaseApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init, so code run from init, or callbacks that fire during it, can already
        // reach the instance through getInstance.
        application = this;
        init();
    }

    /**
     * 初始化。
     */
    private void init() {

        // Runs before PushAgent.getInstance, so the push agent is obtained only after the common
        // SDK has its app key and message secret.
        UMConfigure.init(this,"YOUR_UMENG_APPKEY"
                ,"Umeng",UMConfigure.DEVICE_TYPE_PHONE,"YOUR_UMENG_MESSAGE_SECRET");
        mPushAgent = PushAgent.getInstance(BaseApplication.this);
        // Created before the message handler is installed below, since dealWithCustomMessage uses
        // it as soon as a custom message arrives.
        handler = new Handler(getMainLooper());
        //sdk开启通知声音、呼吸灯和振动
        mPushAgent.setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);
        mPushAgent.setNotificationPlayLights(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);
        mPushAgent.setNotificationPlayVibrate(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);

        // Both handlers are field initializers, so they already exist when init runs from
        // onCreate.
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        // Registration runs on its own thread, and init returns without waiting for it. It also
        // does not wait for LoginUtil or the other libraries that thread sets up.
        new registerPushThread().start();
        //阿里百川
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {

            @Override
            public void onSuccess() {

                Log.i("abc","阿里百川初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {

                Log.i("abc","code=" + code + ", msg=" + msg);
            }
        });
    }

    /**
     * Receives pushes from the PushAgent: notification messages go through the SDK's own display,
     * while custom messages are turned into a notification built by getNotification.
     */
    UmengMessageHandler messageHandler = new UmengMessageHandler() {
        /**
         * 通知的回调方法（通知送达时会回调）
         */
        @Override
        public void dealWithNotificationMessage(Context context, UMessage uMessage) {
            //调用super，会展示通知，不调用super，则不展示通知。
            super.dealWithNotificationMessage(context, uMessage);
            Log.i("abc", "title:" + uMessage.title);
            Log.i("abc", "text:" + uMessage.text);
            Log.i("abc", "extra:" + uMessage.extra);
        }

        /**
         * 自定义消息的回调方法
         */
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // The id comes from a Random seeded with nanoTime, so each posted notification
                    // normally gets a new id; together with cancelAll just before, the newly
                    // posted one replaces all earlier notifications from this app.
                    Random random = new Random(System.nanoTime());
                    int notificationId = random.nextInt();

                    // 1.获取NotificationManager.
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    //加上这句，会自动清除之前弹了的notificaton，否则重复通知会不弹出
                    nm.cancelAll();//取消所有通知
                    nm.notify(notificationId, getNotification(context, msg));
                }
            });
        }

        /**
         * 自定义通知栏样式的回调方法
         */
        @Override
        public Notification getNotification(Context context, UMessage msg) {

            // Decoded at full size, since an inSampleSize of 1 means no downscaling.
            Bitmap bitmap1;
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.logo, options);

            Notification.Builder builder;

            //为了版本兼容  选择Notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created on every call under the fixed id "channel_id"; repeating
                // the call with the same id keeps a single channel rather than adding more. If the
                // manager is null, no channel is created, but the builder still names that id.
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                //安卓8.0及以上需要通知渠道
                NotificationChannel notificationChannel = new NotificationChannel("channel_id",context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                builder = new Notification.Builder(BaseApplication.this, "channel_id");
            }
            else {
                // Below Android 8.0 there are no channels, so the priority set below decides how
                // prominently the notification shows.
                builder = new Notification.Builder(BaseApplication.this);
            }

            /*** 设置统一的 icon ***/

            builder.setContentTitle(msg.title)
                    .setContentText(Html.fromHtml(msg.text))
                    .setTicker(msg.ticker)//设置收到消息在屏幕顶部通知显示的内容
                    .setPriority(Notification.PRIORITY_HIGH)//设置显示优先级 （8.0以下） 此优先级高于等于 setDefaults() 的属性；其中最低 -2，最高 2，默认 0
                    .setWhen(System.currentTimeMillis())//设置时间发生时间 。setShowWhen 显示或隐藏when
                    .setLargeIcon(bitmap1)//通知下拉时 左侧图标
                    .setSmallIcon(R.mipmap.logo)//通知上显示小图标
                    .setAutoCancel (true);//设置点击通知栏消失


            // Title and ticker come straight from the message, while the text is parsed with
            // Html.fromHtml, so markup in msg.text is rendered instead of shown as tags.
            return builder.build();

        }
    };

    /**
     * The screen opened for each push_type depends on whether the process was alive. When alive, 3
     * opens MyTeamActivity and 4 opens WithdrawRecordActivity. When not alive, 3 opens
     * MessageActivity and 4 opens WithdrawActivityV2. Any other number, or a push_type that is not
     * a number, opens LoginActivity. So does any push while logged out.
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        // The intent is built in three ways. With no extras, the main screen or the login screen
        // opens depending on login state. When the process is alive, an empty intent with NEW_TASK
        // is filled in. When it is not, the app's launch intent is used with RESET_TASK_IF_NEEDED
        // added, and setClass then replaces its target. Push types 1 and 2 behave the same in both
        // cases.
        @Override
        public void launchApp(Context context, UMessage uMessage) {
            Intent intent = new Intent();
            Map<String, String> extra = uMessage.extra;
            if (uMessage.extra != null) {
                Log.i("abc", "bb:" + uMessage.extra.toString());
                // Example: extras {"push_type": "2", "msg_id": "57"} for a logged-in user with the
                // process running give DynamicDetailActivity with "treads_id" set to "57".
                if (SystemUtils.isAppAlive(context, application.getPackageName())) {//程序是否在运行
                    // NEW_TASK is needed because startActivity is called on the application
                    // context, not on an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//把这个意图设为新任务，可用就直接加载
                    intent.setAction(Intent.ACTION_VIEW);//打开指定的界面
                    if (extra.containsKey("push_type")) {
                        if (LoginUtil.getLoginState()) {//已登录
                            // A push_type that is not a number opens the login screen, as an
                            // unknown number does. If msg_id is absent, the extra added below is
                            // null.
                            int push_type;
                            try {
                                push_type = Integer.valueOf(extra.get("push_type"));//1:消息中心详情 2:动态详情 3:我的战队 4:提现记录
                            } catch (NumberFormatException e) {
                                push_type = 0;
                            }
                            switch (push_type) {
                                case 1:
                                    intent.setClass(BaseApplication.this, MessageDetailActivity.class);
                                    // The detail screen receives the id under "msg_id", while case
                                    // 2 passes the same extra value under "treads_id".
                                    intent.putExtra("msg_id", extra.get("msg_id"));
                                    break;
                                case 2:
                                    intent.setClass(BaseApplication.this, DynamicDetailActivity.class);
                                    intent.putExtra("treads_id", extra.get("msg_id"));//兼容动态使用同一个键名
                                    break;
                                case 3:
                                    intent.setClass(BaseApplication.this, MyTeamActivity.class);
                                    break;
                                case 4:
                                    intent.setClass(BaseApplication.this, WithdrawRecordActivity.class);
                                    break;
                                default:
                                    intent.setClass(BaseApplication.this, LoginActivity.class);
                                    break;
                            }
                        } else {
                            intent.setClass(BaseApplication.this, LoginActivity.class);//未登录跳转到登录页面
                        }
                    } else {
                        if (LoginUtil.getLoginState()) {
                            intent.setClass(BaseApplication.this, MainActivity.class);//已登录跳转到首页面
                        } else {
                            intent.setClass(BaseApplication.this, LoginActivity.class);//未登录跳转到登录页面
                        }
                    }
                } else {
                    // The package's launch intent serves as the base, keeping its category, and
                    // setClass in each branch below then retargets it.
                    intent = context.getPackageManager().getLaunchIntentForPackage(application.getPackageName());//系统自带API
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);//把这个意图设为新任务
                    intent.setAction(Intent.ACTION_VIEW);//打开指定的界面
                    if (extra.containsKey("push_type")) {
                        if (LoginUtil.getLoginState()) {//已登录
                            int push_type;
                            try {
                                push_type = Integer.valueOf(extra.get("push_type"));//1:消息中心详情 2:动态详情 3:消息中心 4:提现
                            } catch (NumberFormatException e) {
                                push_type = 0;
                            }
                            switch (push_type) {
                                case 1:
                                    intent.setClass(BaseApplication.this, MessageDetailActivity.class);
                                    intent.putExtra("msg_id", extra.get("msg_id"));
                                    break;
                                case 2:
                                    intent.setClass(BaseApplication.this, DynamicDetailActivity.class);
                                    intent.putExtra("treads_id", extra.get("msg_id"));//兼容动态使用同一个键名
                                    break;
                                case 3:
                                    intent.setClass(BaseApplication.this, MessageActivity.class);
                                    break;
                                case 4:
                                    intent.setClass(BaseApplication.this, WithdrawActivityV2.class);
                                    break;
                                default:
                                    intent.setClass(BaseApplication.this, LoginActivity.class);
                                    break;
                            }
                        } else {
                            intent.setClass(BaseApplication.this, LoginActivity.class);//未登录跳转到登录页面
                        }
                    } else {
                        if (LoginUtil.getLoginState()) {
                            intent.setClass(BaseApplication.this, MainActivity.class);//已登录跳转到首页面
                        } else {
                            intent.setClass(BaseApplication.this, LoginActivity.class);//未登录跳转到登录页面
                        }
                    }
                }
            } else {
                // With no extras at all, no action is set; only the login state decides between
                // the main screen and the login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//把这个意图设为新任务，可用就直接加载
                if (LoginUtil.getLoginState()) {
                    intent.setClass(BaseApplication.this, MainActivity.class);//已登录跳转到首页面
                } else {
                    intent.setClass(BaseApplication.this, LoginActivity.class);//未登录跳转到登录页面
                }
            }
            // Every branch above sets a class, so each tap starts exactly one activity.
            startActivity(intent);
        }

        @Override
        public void openUrl(Context context, UMessage uMessage) {
            super.openUrl(context, uMessage);
        }

        @Override
        public void openActivity(Context context, UMessage uMessage) {
            super.openActivity(context, uMessage);
        }

        // A custom-action tap only shows the message's custom text as a long toast; no screen is
        // opened.
        @Override
        public void dealWithCustomAction(Context context, UMessage uMessage) {
            Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * hook关闭android p弹窗提示
     */
    private  void closeAndroidPDialog(){
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files right after the base context is attached and before
        // onCreate, so classes outside the main dex can be loaded during init.
        MultiDex.install(this);
    }


}
