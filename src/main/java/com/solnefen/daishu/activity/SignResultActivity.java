/*
 * Shows the result of a signing attempt, based on the intent's is_success flag, with a status
 * text, an icon and one button. On success, the button opens WithdrawActivityV2 with the realname
 * extra; on failure, the intent's reason is shown and the button just closes the screen.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;

public class SignResultActivity extends BaseActivity {

    @BindView(R.id.iv_sign_status)
    ImageView ivSignStatus;
    @BindView(R.id.txt_status)
    TextView txtStatus;
    @BindView(R.id.txt_reason)
    TextView txtReason;
    @BindView(R.id.txt_withdraw)
    RoundTextView txtWithdraw;
    /**
     * Both values are read once from the intent in initView and used again by the button handler.
     */
    private boolean is_success;
    private String realname;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_result);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_f9)
                .statusBarDarkFont(true, 0f)
                .init();
        // If the extra is absent, the screen shows the failure case.
        is_success=getIntent().getBooleanExtra("is_success",false);
        realname=getIntent().getStringExtra("realname");
        if(is_success){
            txtStatus.setText("签约成功");
            ivSignStatus.setImageResource(R.mipmap.sign_success);
            txtWithdraw.setText("去提现");
        }else {
            txtStatus.setText("签约失败");
            ivSignStatus.setImageResource(R.mipmap.sign_fail);
            txtReason.setText(getIntent().getStringExtra("reason"));
            txtWithdraw.setText("重新签约");
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.iv_left,R.id.txt_withdraw})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_withdraw:
                // On success, the withdraw screen opens and this screen finishes, so back does not
                // return to it. On failure, the screen just closes.
                if(is_success){
                    it=new Intent(mContext, WithdrawActivityV2.class);
                    it.putExtra("realname",realname);
                    startActivity(it);
                    finish();
                }else {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
