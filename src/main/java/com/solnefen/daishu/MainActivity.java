/*
 * Runs the app's main screen: a four-tab bottom bar swaps fragments in one container, and on start
 * the server is asked whether a newer app build exists. If it does, handleData opens an update
 * dialog; a tap on its button checks install and storage permissions, downloads the APK into a
 * folder on external storage, checks that its package name and signing certificates match the
 * installed app, and hands it to the system installer. The apkUrl, dpb and rootPath fields carry
 * state between the server reply, the dialog and the download callbacks, so the flow must run in
 * that order: initData, handleData, popUpdate, requestPermission, downloadApk, installAPK.
 */
package com.solnefen.daishu;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.android.xselector.XSelector;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solnefen.daishu.base.AppManager;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.callback.FileCallBack;
import com.solnefen.daishu.callback.MessageEvent;
import com.solnefen.daishu.constant.AppConfig;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.entity.TabEntity;
import com.solnefen.daishu.fragment.DynamicFragment;
import com.solnefen.daishu.fragment.IndexFragment;
import com.solnefen.daishu.fragment.LandFragment;
import com.solnefen.daishu.fragment.MemberFragment;
import com.solnefen.daishu.fragment.MineFragment;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.SystemUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.DownloadProgressButton;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;

import info.qualetro.simplehud.SimpleHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements  EasyPermissions.PermissionCallbacks {


    @BindView(R.id.tablayout)
    CommonTabLayout tabLayout;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    private FragmentManager fragmentManager;
    /**
     * mTitles, mIconUnselectIds and mIconSelectIds are parallel arrays read by the same index in
     * initView, so they must have equal length. Their order must match the position cases in
     * addFragment. Tab 1 uses the same icon for both states.
     */
    private String[] mTitles = {"鲸宇粮仓", "鲸品库", "VIP会员", "我的"};
    private int[] mIconUnselectIds = {R.mipmap.tab_unsel_1, R.mipmap.tab_jin, R.mipmap.tab_unsel_3,
            R.mipmap.tab_unsel_5};
    private int[] mIconSelectIds = {R.mipmap.tab_sel_1, R.mipmap.tab_jin, R.mipmap.tab_sel_3,
            R.mipmap.tab_sel_5};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Each tab fragment stays null until its tab is first shown; addFragment then creates it once
     * and keeps it, so later switches only hide and show it.
     */
    private MemberFragment memberFragment;
    private MineFragment mineFragment;
    private LandFragment landFragment;

    private DynamicFragment dynamicFragment;

    private IndexFragment indexFragment;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        XSelector.shadowHelper()
                .setShape(1)
                .setShadowSide(16)
        .setBgColor(Color.parseColor("#ffffffff"))
                .setShadowColor(Color.parseColor("#26000000"))
                .setShadowRadius(10)
                .setShapeRadius(10)
                .into(llBottom);
        // fragmentManager must be set before the first addFragment call below, which begins a
        // transaction on it.
        fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        // Tab 0 is shown before the listener is attached, so the first screen appears without any
        // tab event.
        addFragment(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                addFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("app_type", "1");
        params.put("app_version", SystemUtils.getAppVersionName());
        // The reply comes back through handleData with Const.HTTP_REQ_1 as the request code.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/version_update_get", params, false);
    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        switch (requestCode) {
            // HTTP_REQ_1 is the request code passed to post() in initData().
            case Const.HTTP_REQ_1:
                // An empty body or an empty JSON array means no update is offered, so no dialog is
                // shown.
                if (StringUtils.isEmpty(result) || "[]".equals(result)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(result);

                    // Kept in a field because downloadApk reads it later; optString gives an empty
                    // string when the key is missing, and downloadApk then returns without
                    // downloading.
                    apkUrl = obj.optString("url");
                    // optInt gives 0 for a missing or non-numeric value, so only an explicit 1
                    // makes the update forced.
                    int must = obj.optInt("must_type");

                    if (must == 1) {
                        // Turns literal backslash-n pairs from the server text into real line
                        // breaks, so "a\\nb" is shown on two lines.
                        popUpdate(obj.optString("app_version"), obj.optString("update_content").replace("\\n", "\n"), true);
                    } else {
                        popUpdate(obj.optString("app_version"), obj.optString("update_content").replace("\\n", "\n"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private String apkUrl;
    /**
     * Set when the dialog view is built; the download callbacks null-check it because a callback
     * could run before the dialog exists.
     */
    DownloadProgressButton dpb;

    /**
     * For a forced update the close icon is hidden, and setOutCancel(false) stops a tap outside
     * from closing the dialog, so the update button is the way forward.
     */
    private void popUpdate(String version, String content, final boolean isForceUpdate) {
        NiceDialog.init().setLayoutId(R.layout.pop_update).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                holder.getView(R.id.iv_close).setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
                ((TextView) holder.getView(R.id.txt_version)).setText("发现新版本 V" + version);
                ((TextView) holder.getView(R.id.txt_content)).setText(content);
                dpb = holder.getView(R.id.txt_update);
                // The button states used here are 0 for idle, 1 for downloading and 3 for
                // finished.
                dpb.setState(0);

                holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                holder.setOnClickListener(R.id.txt_update, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 状态 3：下载已完成，直接安装
                        if (dpb.mCurrentState==3)
                        {
                            // Same path that downloadApk() writes to; the two must stay in sync. If
                            // the file is gone, the tap does nothing.
                            String path = rootPath+AppConfig.APP_NAME + ".apk";
                            File file = new File(path);
                            if(file.exists())
                                installAPK(file);
                        } else if (dpb.mCurrentState != 1)
                        {
                            // From Android 8.0 an app needs the per-app unknown-sources grant to
                            // launch an install. Without it, the settings screen opens with
                            // request code 1086; onActivityResult only forwards that result to
                            // fragments, so the user taps the button again after granting.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (!getPackageManager().canRequestPackageInstalls()) {
                                    ToastUtil.show(mContext, "请允许安装未知来源应用");
                                    Intent intentTemp = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intentTemp, 1086);
                                } else {
                                    requestPermission();
                                }
                            } else
                                requestPermission();

                        }

                    }
                });
            }
        }).setOutCancel(false).setShowBottom(false)
                .setWidth(300).setHeight(400).show(getSupportFragmentManager());


    }

    /**
     * Built when the activity object is created: a folder named after AppConfig.APP_NAME under the
     * external storage root. downloadApk and the state-3 tap both append APP_NAME + ".apk" to it.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.APP_NAME + "/";

    private void downloadApk() {
        // With no URL from the server there is nothing to download, and the button stays in its
        // current state.
        if (StringUtils.isEmpty(apkUrl))
            return;
        String path = rootPath+AppConfig.APP_NAME + ".apk";
        File file = new File(path);
        // A leftover file is removed first so that a state-3 tap can only install the file from
        // this download.
        if (file.exists())
            file.delete();

        OkHttpUtils.getInstance().download(mContext, apkUrl, rootPath, AppConfig.APP_NAME + ".apk", new FileCallBack() {
            @Override
            public void loading(final int progress) {
                // Callbacks may arrive off the main thread, so view updates are posted to it.
                // Progress only moves forward: a report of 40 followed by 35 leaves the bar at 40.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dpb != null) {
                            dpb.setState(1);
                            if (progress > dpb.getProgress())
                                dpb.setProgress(progress);
                        }
                    }
                });
            }

            @Override
            public void complete(final File file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dpb != null) {
                            // State 3 lets a later tap install the saved file without downloading
                            // again.
                            dpb.setState(3);
                        }
                        // The downloaded file still goes through the signature check in installAPK
                        // before any install starts.
                        installAPK(file);
                    }
                });
            }

            @Override
            public void loadfail(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Back to state 0 so that the next tap downloads again.
                        if (dpb != null) {
                            dpb.setState(0);
                        }
                        SimpleHUD.showInfoMessage(mContext, "下载失败");
                    }
                });
            }

            @Override
            public void start() {

            }

            @Override
            public void fail(String message) {
                // Unlike loadfail, this only shows the message and leaves the button state as it
                // is.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SimpleHUD.showInfoMessage(mContext, "下载失败");
                    }
                });
            }
        });
    }

    /**
     * Returns true only when the archive can be parsed, has signatures, declares this app's
     * package name, and its signature array equals the installed app's. Arrays.equals compares
     * element by element in order, so the same certificates in a different order count as a
     * mismatch. A missing installed package also yields false.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installAPK(File file) {
        // A null or rejected file is deleted, and the button goes back to state 0 so the next tap
        // downloads afresh; the user sees the same message as for a failed download.
        if (file == null || !isSignedLikeThisApp(file)) {
            if (file != null) {
                file.delete();
            }
            if (dpb != null) {
                dpb.setState(0);
            }
            SimpleHUD.showInfoMessage(mContext, "下载失败");
            return;
        }
        // Up to Android 6.0 a plain file Uri is passed to the installer; later versions take the
        // FileProvider branch.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setDataAndType below sets data and type together and replaces this type.
            intent.setType("application/vnd.android.package-archive");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //兼容android 7.0及以上，需要FileProvider
            Uri contenturi = FileProvider.getUriForFile(mContext, getPackageName()+".provider", file);//包名+".provider"
            //Intent.FLAG_GRANT_READ_URI_PERMISSION 临时授予文件访问的权限
            //Intent.FLAG_GRANT_WRITE_URI_PERMISSION 临时授予写入文件的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);  //临时读写文件权限
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(contenturi, "application/vnd.android.package-archive");// 安装应用
            mContext.startActivity(intent);
        }
    }

    /**
     * Hides each tab fragment that has been created; null ones are skipped, so this is safe to
     * call before any tab was shown.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (landFragment != null) {
            transaction.hide(landFragment);
        }
        if (indexFragment != null) {
            transaction.hide(indexFragment);
        }
        if (memberFragment != null) {
            transaction.hide(memberFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Everything runs in one transaction: hide all, then add the chosen fragment on first use or
     * show it again. A position outside 0 to 3 hides everything and shows nothing.
     */
    private void addFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (landFragment == null) {
                    landFragment = LandFragment.getInstance();
                    transaction.add(R.id.fl_container, landFragment);
                } else {
                    transaction.show(landFragment);
                }
                break;
            case 1:
                if (indexFragment == null) {
                    indexFragment = IndexFragment.getInstance();
                    transaction.add(R.id.fl_container, indexFragment);
                } else {
                    transaction.show(indexFragment);
                }
                break;
            case 2:
                if (memberFragment == null) {
                    memberFragment = MemberFragment.getInstance();
                    transaction.add(R.id.fl_container, memberFragment);
                } else {
                    transaction.show(memberFragment);
                }
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = MineFragment.getInstance();
                    transaction.add(R.id.fl_container, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        // 允许在 Activity 状态保存之后提交
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void doEventBus(MessageEvent event) {
        super.doEventBus(event);
        // Event type 100 moves to the VIP tab at index 2. setCurrentTab updates the bar, and
        // addFragment is called here as well to swap the content.
        if (event.getType() == 100) {
            tabLayout.setCurrentTab(2);
            addFragment(2);
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the hint; it starts at 0, so the
     * first press always shows it.
     */
    private long mTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press within 2000 ms exits the app. Example: a press at t and another at
            // t+1500 exits; one at t+2500 shows the hint again and restarts the window.
            if (System.currentTimeMillis() - mTime > 2000) {
                ToastUtil.show(MainActivity.this, "请再按一次退出");
                mTime = System.currentTimeMillis();
            } else {

                AppManager.getAppManager().AppExit();
            }
            // Returning true consumes the back key, so the activity is not finished by the default
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将结果转发给所有 Fragment
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0)
            for (Fragment item : getSupportFragmentManager().getFragments()) {
                item.onActivityResult(requestCode, resultCode, data);
            }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The annotation makes EasyPermissions call this method again once request code 256 is fully
     * granted, so the download starts right after the user allows both storage permissions.
     */
    @AfterPermissionGranted(256)
    private void requestPermission() {
        if (EasyPermissions.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downloadApk();

        } else {
            EasyPermissions.requestPermissions(this, "您需要开启存储权限", 256, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what drives the callbacks above and the re-run of
        // requestPermission after a grant.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
//        权限回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
