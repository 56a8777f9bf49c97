/*
 * Settings screen: one row opens ForgetActivity with isChange set to true, another opens
 * ChangePhoneActivity, and the logout button posts login_out_set. The logout reply arrives in
 * handleData as HTTP_REQ_1. Only then is the stored login cleared and every activity replaced by
 * LoginActivity, so a failed request leaves the user logged in and shows a toast.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.AppManager;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.LoginUtil;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.ToastUtil;

/**
 * Settings: change password, change phone, log out.
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        txtTitle.setText("设置");
    }

    /**
     * Nothing to load; the screen only reacts to taps.
     */
    @Override
    public void initData() {

    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        switch (requestCode) {
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_1:
                // As OkHttpUtils' session-expiry logout, without its "expired" notice.
                LoginUtil.clear(mContext);
                // Set after the clear, so these two flags are 1 once logout completes.
                LoginUtil.setInfo("isFirst", "1");
                LoginUtil.setInfo("isagree", "1");
                // Finishing every open activity means the back button cannot return to a logged-in
                // screen.
                AppManager.getAppManager().skipActivityAndFinishAll(mContext, LoginActivity.class);
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_left, R.id.ll_change_pwd, R.id.ll_change_phone, R.id.txt_logout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_change_pwd:
                it = new Intent(mContext, ForgetActivity.class);
                it.putExtra("isChange", true);
                startActivity(it);
                break;
            case R.id.ll_change_phone:
                it = new Intent(mContext, ChangePhoneActivity.class);
                startActivity(it);
                break;
            case R.id.txt_logout:
                // Posts with no parameter map, and the reply comes back to handleData as
                // HTTP_REQ_1.
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/login_out_set", null, true);
                break;
        }
    }
}
