/*
 * Confirmation screen shown after a grain pick is submitted. The back arrow, system back and the
 * action button each call end, which closes ExtractGrainActivity and GranaryActivity if AppManager
 * still tracks them, so going back does not return to the pick form. The button first opens
 * OrderActivity with type 0.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.AppManager;
import com.solnefen.daishu.base.BaseActivity;

public class ExtractResultActivity extends BaseActivity {

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_extract_result);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_f9)
                .statusBarDarkFont(true, 0f)
                .init();
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.iv_left, R.id.txt_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                end();
                finish();
                break;
            case R.id.txt_btn:
                // OrderActivity starts before this screen and the earlier ones finish, so it is
                // what remains on top.
                it = new Intent(mContext, OrderActivity.class);
                it.putExtra("type", 0);
                startActivity(it);
                end();
                finish();
                break;
        }
    }

    /**
     * Each lookup is null-checked; a missing activity is skipped.
     */
    private void end() {
        if (AppManager.getActivity(ExtractGrainActivity.class) != null) {
            AppManager.getActivity(ExtractGrainActivity.class).finish();
        }
        if (AppManager.getActivity(GranaryActivity.class) != null) {
            AppManager.getActivity(GranaryActivity.class).finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before the default back handling finishes this screen.
        end();
        super.onBackPressed();
    }
}
