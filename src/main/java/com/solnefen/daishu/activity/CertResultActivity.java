/*
 * Shows the result of an identity certification, chosen by the boolean extra is_success on the
 * launching Intent. initView reads either the success extras (two ID card image values, ID number
 * and real name) or a failure reason, then sets the status text, the icon and the two buttons.
 * onClick reuses those stored values: on success the detail button forwards all four to
 * CertDetailActivity and the sign button forwards the ID number and name to SignRuleActivity,
 * while on failure the detail button only closes the screen.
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

public class CertResultActivity extends BaseActivity {

    @BindView(R.id.txt_status)
    TextView txtStatus;
    @BindView(R.id.iv_cert_status)
    ImageView ivCertStatus;
    @BindView(R.id.txt_reason)
    TextView txtReason;
    @BindView(R.id.txt_detail)
    RoundTextView txtDetail;
    @BindView(R.id.txt_sign)
    RoundTextView txtSign;
    /**
     * Set once in initView and read again in onClick, so the detail button's action always matches
     * the screen that was drawn.
     */
    private boolean is_success;
    private String idcard_front_img;
    private String idcard_back_img;
    private String idcard;
    private String realname;
    private String reason;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cert_result);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.color_f9).statusBarDarkFont(true, 0).init();
        // A missing extra defaults to false, so an Intent without it shows the failure screen.
        is_success = getIntent().getBooleanExtra("is_success", false);
        if (is_success) {
            idcard_front_img = getIntent().getStringExtra("idcard_front_img");
            idcard_back_img = getIntent().getStringExtra("idcard_back_img");
            idcard = getIntent().getStringExtra("idcard");
            realname = getIntent().getStringExtra("realname");
            txtStatus.setText("认证成功");
            ivCertStatus.setImageResource(R.mipmap.cert_success);
            // INVISIBLE keeps the reason's layout space, unlike GONE.
            txtReason.setVisibility(View.INVISIBLE);
            txtDetail.setText("重新认证");
            txtSign.setVisibility(View.GONE);

            // These later calls set the final state: the detail button is labelled to view the
            // certificate info, and the sign button is shown.
            txtDetail.setText("查看认证信息");
            txtSign.setVisibility(View.VISIBLE);
        } else {
            reason = getIntent().getStringExtra("reason");
            txtStatus.setText("认证失败");
            ivCertStatus.setImageResource(R.mipmap.cert_fail);
            txtReason.setVisibility(View.VISIBLE);
            txtReason.setText(reason);
            txtDetail.setText("重新认证");
            txtSign.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.iv_left, R.id.txt_detail, R.id.txt_sign})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_detail:
                // On failure this button reads as re-certify but only finishes, returning to the
                // screen that launched this one.
                if (is_success) {
                    intent = new Intent(mContext, CertDetailActivity.class);
                    intent.putExtra("idcard_front_img", idcard_front_img);
                    intent.putExtra("idcard_back_img", idcard_back_img);
                    intent.putExtra("idcard", idcard);
                    intent.putExtra("realname", realname);
                    startActivity(intent);
                    // Finishing after startActivity drops this result screen from the back stack,
                    // so Back from the next screen skips it.
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.txt_sign:
                intent = new Intent(mContext, SignRuleActivity.class);
                intent.putExtra("idcard", idcard);
                intent.putExtra("realname", realname);
                startActivity(intent);
                finish();
                break;
        }
    }
}
