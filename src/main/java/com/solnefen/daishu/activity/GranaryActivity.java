/*
 * Fetches the user's millet amount once, formats it with StringUtils.formatDouble2 and shows it,
 * keeping a loading view up until any reply arrives. The button opens ExtractGrainActivity and the
 * back arrow closes the screen.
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
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The grain ticket balance and the way into a grain draw. ExtractResultActivity finishes this
 * screen after a draw.
 */
public class GranaryActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.txt_kilo)
    TextView txtKilo;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_granary);
    }

    @Override
    public void initView() {
        txtTitle.setText("鲸宇粮仓");
        // Stays visible until handleData gets either the data or an error; both paths call
        // showContent.
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        // No parameters are sent; the reply arrives as HTTP_REQ_1.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/land_millet_get", null, false);
    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        switch (requestCode) {
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, msg);
                loadingView.showContent();
                break;
            case Const.HTTP_REQ_1:
                try {
                    // optDouble yields NaN when millet is missing or not numeric, and that NaN is
                    // what gets formatted.
                    txtKilo.setText(StringUtils.formatDouble2(new JSONObject(result).optDouble("millet")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so the content also appears when the reply is not valid JSON.
                loadingView.showContent();
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_left, R.id.txt_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_btn:
                // it is not declared here; it is inherited and reused for the launch intent.
                it = new Intent(mContext, ExtractGrainActivity.class);
                startActivity(it);
                break;
        }
    }
}
