/*
 * Shows one message fetched from message_detail_get using the "msg_id" intent extra read in
 * initData. The reply reaches handleData as HTTP_REQ_1 and fills the title, time and content
 * views. Any error code shows a toast and the empty view instead. The loading state set in
 * initView stays until one of these branches runs.
 */
package com.solnefen.daishu.activity;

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
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message, fetched by the "msg_id" extra (message list or push type 1).
 */
public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.txt_msg_title)
    TextView txtMsgTitle;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_content)
    TextView txtContent;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    public void initView() {
        txtTitle.setText("消息详情");
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("msg_id", getIntent().getStringExtra("msg_id"));
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/message_detail_get", map, false);
    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        switch (requestCode) {
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, msg);
                loadingView.showEmpty();
                break;
            case Const.HTTP_REQ_1:
                try {
                    JSONObject object = new JSONObject(result);
                    // optString gives an empty string for a missing key, so an absent field blanks
                    // its view instead of throwing.
                    txtMsgTitle.setText(object.optString("msg_title"));
                    txtTime.setText(object.optString("create_time"));
                    txtContent.setText(object.optString("msg_content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Content is shown even after a parse failure, so the screen leaves the loading
                // state once this reply arrives.
                loadingView.showContent();
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_left})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
