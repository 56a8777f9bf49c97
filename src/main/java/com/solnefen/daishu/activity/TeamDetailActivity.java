/*
 * initView reads the uid extra and shows the spinner. initData posts the uid to the team endpoint,
 * and handleData either fills the views from the JSON reply or toasts the error text. The view
 * fields are filled by ButterKnife binding in onCreate, and the back arrow closes the screen.
 */
package com.solnefen.daishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one team member's details and two amounts, loaded by a single request with code HTTP_REQ_1 keyed
 * by the "uid" intent extra.
 */
public class TeamDetailActivity extends BaseActivity {

    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.txt_level)
    TextView txtLevel;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_amount_1)
    TextView txtAmount1;
    @BindView(R.id.txt_amount_2)
    TextView txtAmount2;

    /**
     * Copied from the intent in initView. If the extra is absent it is null, and it then goes into
     * the request map as a null value.
     */
    private String uid;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_team_detail);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.color_f9).statusBarDarkFont(true, 0f).init();
        uid = getIntent().getStringExtra("uid");
        // The spinner stays up until handleData sees either an error code or the HTTP_REQ_1 reply.
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // handleData recognises this reply by the code HTTP_REQ_1.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/myteam_ymd_lj_get", map, false);

    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);

        // Codes HTTP_STATUS_ERROR and HTTP_REQ_ERROR only show the server message and reveal the content.
        if (requestCode == Const.HTTP_STATUS_ERROR || requestCode == Const.HTTP_REQ_ERROR) {
            ToastUtil.show(mContext, msg);
            loadingView.showContent();
        } else if (requestCode == Const.HTTP_REQ_1) {
            // The content is shown before parsing, so a malformed reply leaves the views unfilled
            // instead of stuck on the spinner.
            loadingView.showContent();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getJSONObject throws if ymd_parent is missing, and that skips every setText
                // below. optString gives an empty string for a missing key.
                JSONObject ymdObject = jsonObject.getJSONObject("ymd_parent");
                txtName.setText(ymdObject.optString("nick_name"));
                txtTime.setText(ymdObject.optString("create_time"));
                // The level label is hidden when the value is empty and shown otherwise.
                txtLevel.setVisibility(StringUtils.isEmpty(ymdObject.optString("ymd_leader_level")) ? View.GONE : View.VISIBLE);
                txtLevel.setText(ymdObject.optString("ymd_leader_level"));
                // A missing amount key shows "¥" alone.
                txtAmount1.setText("¥" + jsonObject.optString("lj_ymd_amount"));
                txtAmount2.setText("¥" + jsonObject.optString("xz_ymd_amount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @OnClick(R.id.iv_left)
    public void onClick(View view) {
        // Only the iv_left id closes the screen. Any other view passed in is ignored.
        if (view.getId() == R.id.iv_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and routes iv_left taps to onClick, so those fields are
        // usable only after this call.
        ButterKnife.bind(this);
    }
}
