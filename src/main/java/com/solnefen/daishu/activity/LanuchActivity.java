/*
 * Splash screen that waits two seconds, asks for external storage read and write permission, and
 * then shows a privacy agreement dialog before moving on to the main or login screen. The delayed
 * task posted on mRoot starts the chain. requestPermission goes straight to showPrivacy when both
 * permissions are held; otherwise the permission result reaches showPrivacy through the library
 * callbacks, whether the user grants or denies. showPrivacy skips the dialog when a stored
 * agreement flag is present, and goToMain picks the destination from the stored login state and
 * closes this screen.
 */
package com.solnefen.daishu.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.util.LoginUtil;
import com.solnefen.daishu.util.StringUtils;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class LanuchActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

  /** Removed in onDestroy, so a splash left within the 2 s asks and opens nothing. */
  private final Runnable permissionTask = new Runnable() {
    @Override
    public void run() {
      requestPermission();
    }
  };

  @BindView(R.id.iv_image)
  ImageView ivImage;
  @BindView(R.id.mRoot)
  RelativeLayout mRoot;

  @Override
  public void initContentView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_lanuch);
  }

  @Override
  public void initView() {
    ImmersionBar.with(this)
        .fitsSystemWindows(false)
        .statusBarColor(R.color.white)
        .statusBarDarkFont(true, 0f)
        .init();
    // Posted on mRoot rather than run at once, so the splash stays visible for 2000 ms before
    // anything is asked.
    mRoot.postDelayed(permissionTask, 2000);
  }

  @Override
  public void initData() {

  }

  @Override
  public void onClick(View view) {

  }

  private void showPrivacy() {
    // An empty stored "isagree" value means the user has never tapped agree; only the agree button
    // writes it, with "1".
    if (StringUtils.isEmpty(LoginUtil.getInfo("isagree"))) {
      // The setOutCancel(false) at the end of this chain keeps a tap outside the dialog from
      // closing it.
      NiceDialog.init().setLayoutId(R.layout.pop_privacy).setConvertListener(new ViewConvertListener() {
        @Override
        public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
          TextView txtTitle = holder.getView(R.id.txt_title);
          // This span and the next each cover their whole sentence and serve to draw it as black
          // underlined text.
          SpannableString s = new SpannableString("请您务必仔细阅读、充分理解协议中的条款内容后点击同意（尤其是以粗体并下划线标识的条款，因为这些条款可能会明确您应履行的义务或对您的权利有所限制）：");
          s.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
              super.updateDrawState(ds);
              ds.setColor(Color.parseColor("#000000"));
              ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {


            }
          }, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          SpannableString s1 = new SpannableString("如果您不同意上述协议或其中任何条款约定， 请您停止注册，您停止注册后无法享受我们的产品或服务。如您按照注册流程填写信息、阅读并同意上述协议并且完成全部注册后， 即表示您已充分阅读、同意并接受协议的全部内容；并表明您同意鲸品库可以依据上述隐私政策内容来处理您的个人信息。");
          s1.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
              super.updateDrawState(ds);
              ds.setColor(Color.parseColor("#000000"));
              ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {


            }
          }, 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          txtTitle.append("您注册为鲸品库用户的过程中，需要完成我们的注册流程并且以点击的形式在线签署以下协议， ");
          txtTitle.append(s);
          txtTitle.append("\r\n" + "《用户协议》");
          txtTitle.append("\r\n" + "《隐私协议》");
          txtTitle.append("\r\n" + "【请您注意】");
          txtTitle.append(s1);
          // Makes the spans in the title respond to taps. The transparent highlight keeps a tap
          // from tinting the text, and long press is turned off.
          txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
          txtTitle.setHighlightColor(Color.TRANSPARENT);
          txtTitle.setLongClickable(false);
          TextView txtContent = holder.getView(R.id.txt_content);
          SpannableString s2 = new SpannableString("《用户协议》");
          s2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
              // Opens the agreement page in whatever app handles a VIEW intent for that address;
              // the privacy link below works the same way.
              Intent intent = new Intent();
              intent.setData(Uri.parse("http://api.app.example/webapp/page/userAgreement.html"));
              intent.setAction(Intent.ACTION_VIEW);
              startActivity(intent); //启动浏览器

            }

            @Override
            public void updateDrawState(TextPaint ds) {
              super.updateDrawState(ds);
              ds.setColor(Color.parseColor("#527CF8"));
              ds.setUnderlineText(false);
            }
          }, 0, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          SpannableString s3 = new SpannableString("《隐私协议》");
          s3.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
              super.updateDrawState(ds);
              ds.setColor(Color.parseColor("#527CF8"));
              ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
              Intent intent = new Intent();
              intent.setData(Uri.parse("http://api.app.example/webapp/page/privacyPolicy.html"));
              intent.setAction(Intent.ACTION_VIEW);
              startActivity(intent); //启动浏览器

            }
          }, 0, s3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          txtContent.append("查看");
          txtContent.append(s2);
          txtContent.append("和");
          txtContent.append(s3);
          txtContent.setMovementMethod(LinkMovementMethod.getInstance());
          txtContent.setHighlightColor(Color.TRANSPARENT);
          // Agreeing stores the flag before leaving, so later launches skip this dialog.
          // Disagreeing closes the splash without storing anything, so the dialog appears again on
          // the next launch.
          holder.setOnClickListener(R.id.txt_agree, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              LoginUtil.setInfo("isagree", "1");
              goToMain();
            }
          });
          holder.setOnClickListener(R.id.txt_disagree, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
          });
        }
      }).setWidth(320).setOutCancel(false).setShowBottom(false).show(getSupportFragmentManager());
    } else {
      goToMain();
    }
  }

  private void goToMain() {
    // A stored logged-in state leads to the main screen, otherwise to login. Finishing afterwards
    // keeps the splash out of the back stack.
    if (LoginUtil.getLoginState()) {
      it = new Intent(mContext, MainActivity.class);
    } else {
      it = new Intent(mContext, LoginActivity.class);
    }
    startActivity(it);
    finish();
  }

  /**
   * Code 256 ties this method to the request below. When the library reports every permission
   * granted for 256, it calls this method again, which now finds them held and shows the privacy
   * dialog.
   */
  @AfterPermissionGranted(256)
  private void requestPermission() {
    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    if (EasyPermissions.hasPermissions(this, perms)) {
      showPrivacy();
    } else {
      EasyPermissions.requestPermissions(this, "", 256, perms);
    }
  }

  /**
   * Left empty because a full grant is handled by rerunning the annotated requestPermission.
   */
  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    // A denial, including a partial one, still moves on to the privacy step, so the app proceeds
    // without storage access.
    showPrivacy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the system result to the library, which dispatches it to the granted and denied
    // callbacks and to the annotated method.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  protected void onDestroy() {
    // Before super, which unbinds mRoot.
    mRoot.removeCallbacks(permissionTask);
    super.onDestroy();
  }
}
