/*
 * Drives the main screen from a logged-in seed user: bottom-bar tab switching, the double-back
 * exit, and the update dialog. The update path runs from the version offer through the
 * install-source and storage permissions and the download to the signature check before the
 * install intent. The static helpers work on the real view tree and fragment manager. Most of them
 * end by idling the main looper, so posted work and replies have landed before the caller asserts.
 * The update tests read server.data's "version" entry, so editing it before a launch changes what
 * the dialog offers.
 */
package com.solnefen.daishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import backend.Backend;
import com.othershe.nicedialog.NiceDialog;
import com.solnefen.daishu.constant.AppConfig;
import com.solnefen.daishu.fragment.IndexFragment;
import com.solnefen.daishu.fragment.LandFragment;
import com.solnefen.daishu.fragment.MemberFragment;
import com.solnefen.daishu.fragment.MineFragment;
import com.solnefen.daishu.widgets.DownloadProgressButton;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

public class MainActivityTest extends Harness {

    /** The seed user logged in, then MainActivity as login opens it (earlier starts dropped). */
    public static MainActivity main() {
        // The session must exist before launch, because the screen reads it as it starts.
        loggedIn();
        return launch(MainActivity.class);
    }

    /** Taps tab i of the bottom bar. */
    public static void tab(MainActivity a, int i) {
        // The tablayout's first child is the strip that holds one view per tab, so
        // getChildAt(0).getChildAt(i) is the i-th tab.
        click(((ViewGroup) ((ViewGroup) a.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(i));
    }

    /** The fragments the tabs added to the container. */
    public static List<Fragment> tabs(MainActivity a) {
        List<Fragment> l = new ArrayList<>();
        // Filtering by container id leaves out fragments added elsewhere, such as a dialog
        // fragment, which has no container. The rest keep the manager's add order, so index 0 is
        // the tab shown at start.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.fl_container) l.add(f);
        return l;
    }

    /** The view of the tab fragment shown. */
    public static View shown(MainActivity a) {
        // Tabs are hidden and shown rather than replaced, so at most one view is visible. The
        // result is null before any tab is added.
        for (Fragment f : tabs(a)) if (!f.isHidden()) return f.getView();
        return null;
    }

    /** Row i of a list once the reply filled it (the list measured and laid out here). */
    public static View row(RecyclerView rv, int i) {
        // This waits for more than i items, so i = 0 needs one row.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        // A fixed 1080px width with an unspecified height lets the list lay out every row, so row
        // i has a holder without scrolling. Without this layout pass,
        // findViewHolderForAdapterPosition would find no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps page i of a banner (a page as the banner's adapter makes it). */
    public static void banner(View banner, int i) {
        // The banner's first child is taken as its ViewPager. instantiateItem asks the adapter for
        // page i directly, so the tap works whether or not that page is on screen.
        ViewPager p = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        ((View) p.getAdapter().instantiateItem(p, i)).performClick();
        idle();
    }

    /** A finger drag of dy pixels over the view (down: refresh, up: load more). */
    public static void drag(View v, float dy) {
        long t = 0;
        // The drag starts near the top (y 10) when moving down and low (y 2000) when moving up, so
        // it has room in the given direction.
        float y = dy > 0 ? 10 : 2000;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // There are ten equal moves with times one millisecond apart, so they form one gesture.
        // For example, dy = 300 from y 10 gives 40, 70 … 310, and the up event lands at 310.
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, y + dy, 0));
        idle();
    }

    /** The NiceDialog a screen showed (null if none). */
    public static NiceDialog nice(androidx.fragment.app.FragmentManager fm) {
        // Idling first lets a pending show transaction commit before the fragment is looked up by
        // its tag.
        idle();
        return (NiceDialog) fm.findFragmentByTag("NiceDialog");
    }

    private static NiceDialog update(MainActivity a) {
        // The version check answers asynchronously after launch, so this waits until the dialog
        // has been added.
        await(() -> nice(a.getSupportFragmentManager()) != null);
        return nice(a.getSupportFragmentManager());
    }

    @Test
    public void withoutNetworkNoTabKeepsItsSpinner() {
        // Offline, every tab's loading view must end GONE rather than spin. The final direct
        // handleData call checks that a reply with null goods is handled without error.
        loggedIn();
        offline();
        MainActivity a = launch(MainActivity.class);
        for (int i : new int[]{1, 2, 3}) tab(a, i);
        for (Fragment f : tabs(a)) assertEquals(f.getClass().getSimpleName(), View.GONE, f.getView().findViewById(R.id.loading_view).getVisibility());
        ((LandFragment) tabs(a).get(0)).handleData(257, -1, "{\"land_goods\":null}", ""); // a reply without goods shows none
    }

    @Test
    public void tabsCreateEachFragmentOnceAndShowItAgain() {
        // Tapping tabs 1, 2, 3 and then 0 creates all four fragments. Tapping 2 again must add
        // none, leaving the same list, and must hide every fragment but that one.
        MainActivity a = main();
        assertTrue(tabs(a).get(0) instanceof LandFragment);
        for (int i : new int[]{1, 2, 3, 0}) tab(a, i);
        List<Fragment> l = tabs(a);
        assertEquals(4, l.size());
        assertTrue(l.get(1) instanceof IndexFragment && l.get(2) instanceof MemberFragment && l.get(3) instanceof MineFragment);
        tab(a, 2);
        assertEquals(l, tabs(a));
        for (Fragment f : l) assertEquals(f != l.get(2), f.isHidden());
    }

    @Test
    public void backOnceShowsTheHintTwiceExits() {
        MainActivity a = main();
        // The first back press only toasts the hint. The second press finishes the activity.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("请再按一次退出", toast());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateDialogShowsTheOfferAndIsForcedOnlyWhenTheServerSaysSo() {
        // The default offer is not forced, so its close button is shown and removes the dialog.
        NiceDialog d = update(main());
        assertEquals("发现新版本 V1.1.0", ((TextView) d.getDialog().findViewById(R.id.txt_version)).getText().toString());
        assertEquals("1.新增粮仓提粮\n2.修复已知问题", ((TextView) d.getDialog().findViewById(R.id.txt_content)).getText().toString());
        click(d.getDialog().findViewById(R.id.iv_close));
        assertFalse(d.isAdded());

        ((Backend.Obj) server.data.get("version")).put("must_type", 1);
        d = update(launch(MainActivity.class));
        assertEquals(View.GONE, d.getDialog().findViewById(R.id.iv_close).getVisibility());
        assertFalse(d.isCancelable());
    }

    @Test
    public void updateInstallsOnlyAnArchiveSignedLikeTheApp() {
        MainActivity a = main();
        TextView btn = update(a).getDialog().findViewById(R.id.txt_update);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The first tap, without install permission, toasts a hint and opens the unknown-sources
        // settings screen.
        click(btn);
        assertEquals("请允许安装未知来源应用", toast());
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(a).getNextStartedActivity().getAction());

        pm.setCanRequestPackageInstalls(true);
        // With install permission allowed, the tap asks for storage under request code 256.
        click(btn);
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(256, r.requestCode);
        // This drains the settings intent left by the first tap, so the later null check sees only
        // what the download started.
        shadowOf(a).getNextStartedActivity();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The int array is zero-filled, and 0 is PERMISSION_GRANTED, so every requested permission
        // reads as granted.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        // the stand-in's package is not signed like the app: deleted, button back to its first state
        await(() -> hud().equals("下载失败"));
        // The download target is APP_NAME/APP_NAME.apk under external storage.
        File apk = new File(Environment.getExternalStorageDirectory(), AppConfig.APP_NAME + "/" + AppConfig.APP_NAME + ".apk");
        assertFalse(apk.exists());
        assertEquals("立即更新", btn.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Once the signatures match, the next tap downloads again. The install intent then carries
        // the package-archive type and a URI under the app's provider authority, and the file is
        // kept.
        signedLikeTheApp(pm, apk);
        click(btn);
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.solnefen.daishu.provider", install.getData().getAuthority());
        assertTrue(apk.exists());
        assertEquals("立即安装", btn.getText().toString());
    }

    @Test
    public void updateTheServerCannotFindIsReportedFailedAndNothingInstalled() throws Exception {
        ((Backend.Obj) server.data.get("version")).put("url", Backend.HOST + "/daishupub/files/gone.apk");
        MainActivity a = main();
        TextView btn = update(a).getDialog().findViewById(R.id.txt_update);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.setCanRequestPackageInstalls(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File apk = new File(Environment.getExternalStorageDirectory(), AppConfig.APP_NAME + "/" + AppConfig.APP_NAME + ".apk");
        signedLikeTheApp(pm, apk); // so only the reply's code can stop the install
        click(btn);
        // settle lets the failed reply arrive and the HUD show before the checks run.
        settle();
        assertEquals("下载失败", hud());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(apk.exists());
    }

    /** Storage granted at the prompt starts one download, and a tap while it loads starts no other. */
    @Test
    public void updateDownloadsOnceAfterTheGrantAndIgnoresATapWhileLoading() throws Exception {
        MainActivity a = main();
        DownloadProgressButton btn = update(a).getDialog().findViewById(R.id.txt_update);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        click(btn);
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        // the download's progress shown, its end not yet
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop runs one task at a time rather than idling, so it stops at the first moment
        // mCurrentState turns 1, before the download's end is processed. It sleeps 5ms while idle
        // so network threads can post, and gives up after 30 seconds.
        for (long end = System.currentTimeMillis() + 30_000; btn.mCurrentState != 1 && System.currentTimeMillis() < end; )
            if (looper.isIdle()) Thread.sleep(5); else looper.runOneTask();
        btn.performClick();
        settle();
        // each finished download ends in the stand-in package's 下载失败
        int ends = 0;
        // Every dialog shown is checked, not only the latest, so a second download's failure would
        // raise the count to 2.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(info.qualetro.simplehud.R.id.simplehud_message);
            if (t != null && "下载失败".equals(t.getText().toString())) ends++;
        }
        assertEquals(1, ends);
    }

    /** An archive at this path passes as signed like the app. */
    private void signedLikeTheApp(ShadowPackageManager pm, File apk) {
        // The installed package and the archive registered for this path are given the same
        // Signature object. Any comparison of the two therefore matches, whatever its bytes.
        Signature sig = new Signature("0102");
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{sig};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{sig};
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    private static String hud() {
        // Returns "" when there is no dialog or no HUD message view, so await(() ->
        // hud().equals(...)) never meets a null.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(info.qualetro.simplehud.R.id.simplehud_message);
        return t == null ? "" : t.getText().toString();
    }
}
