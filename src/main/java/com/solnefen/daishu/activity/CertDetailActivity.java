/*
 * Displays the name, ID number and both card images passed in the extras. When the user chooses to
 * sign, the name and number are handed on to SignRuleActivity.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.util.StringUtils;

/**
 * The verified identity given in the extras. Verified users reach it until they have signed,
 * so it leads on to signing.
 */
public class CertDetailActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_idcard)
    TextView txtIdcard;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cert_detail);
    }

    @Override
    public void initView() {
        txtTitle.setText("认证信息");
        // loadImg receives whatever the extras hold, which is null for a missing extra.
        StringUtils.loadImg(mContext, getIntent().getStringExtra("idcard_front_img"), ivFront);
        StringUtils.loadImg(mContext, getIntent().getStringExtra("idcard_back_img"), ivBack);
        txtName.setText(getIntent().getStringExtra("realname"));
        txtIdcard.setText(getIntent().getStringExtra("idcard"));
    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.iv_left, R.id.txt_sign})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_sign:
                it = new Intent(mContext, SignRuleActivity.class);
                // Only the name and ID number are forwarded, not the images.
                it.putExtra("idcard", getIntent().getStringExtra("idcard"));
                it.putExtra("realname", getIntent().getStringExtra("realname"));
                startActivity(it);
                // Finishing here means that going back from signing skips this screen.
                finish();
                break;
        }
    }
}
