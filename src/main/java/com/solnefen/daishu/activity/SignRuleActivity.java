/*
 * Shows the name and ID number the caller passed in and, on confirm, posts them to the signing
 * endpoint. The answer comes back through handleData: a request error only shows a toast, while
 * either server answer opens SignResultActivity with the outcome. Only the two values read in
 * initView are sent, and this screen has no way to edit them.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Signing for the verified "realname" / "idcard". The answer opens SignResultActivity; after a
 * failure this screen stays open for another try.
 */
public class SignRuleActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_idcard)
    TextView txtIdcard;
    /**
     * Kept from the intent so onClick can send them and handleData can pass realname on. Each is
     * null if the caller did not set that extra.
     */
    private String realname;
    private String idcard;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_rule);
    }

    @Override
    public void initView() {
        txtTitle.setText("签约");
        realname = getIntent().getStringExtra("realname");
        idcard = getIntent().getStringExtra("idcard");
        txtName.setText(realname);
        txtIdcard.setText(idcard);
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        switch (requestCode) {
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_1:
                // HTTP_STATUS_ERROR falls through to this branch with is_success false and msg as
                // the failure reason. HTTP_REQ_1 gives is_success true.
                it = new Intent(mContext, SignResultActivity.class);
                it.putExtra("is_success", requestCode == Const.HTTP_REQ_1);
                it.putExtra("realname", realname);
                it.putExtra("reason", msg);
                startActivity(it);
                // Only success closes this screen, so pressing Back on the result screen after a
                // failure comes back here.
                if (requestCode == Const.HTTP_REQ_1)
                    finish();
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_left, R.id.txt_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_confirm:
                Map<String, String> map = new HashMap<>();
                map.put("realname", realname);
                map.put("idcard", idcard);
                // Tagged HTTP_REQ_1, the code that handleData treats as success.
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/xinbao_user_sign_set", map, true);
                break;
        }
    }
}
