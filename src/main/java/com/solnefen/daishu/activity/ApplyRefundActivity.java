/*
 * Collects a refund reason and posts it together with the order id from the "oid" extra. The
 * screen closes with a result only when the server answers with success; errors show a toast and
 * leave the form open.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Refund application for order "oid". On success returns RESULTCODE_0 with the caller's row "pos".
 */
public class ApplyRefundActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.et_reason)
    EditText etReason;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_refund);
    }

    @Override
    public void initView() {
        txtTitle.setText("申请退款");
    }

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
                // The success message is toasted before finishing; "pos" comes back unchanged, or
                // as -1 when the caller sent none.
                ToastUtil.show(mContext, msg);
                it = new Intent();
                it.putExtra("pos", getIntent().getIntExtra("pos", -1));
                setResult(Const.RESULTCODE_0, it);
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
                // An empty reason stops here with a toast, and no request is sent.
                if (StringUtils.isEmpty(etReason.getText().toString())) {
                    ToastUtil.show(mContext, "请输入退款原因");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                // getStringExtra gives null when the caller passed no "oid".
                map.put("oid", getIntent().getStringExtra("oid"));
                map.put("refund_reason", etReason.getText().toString());
                // The answer arrives later in handleData under HTTP_REQ_1.
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/order_refund_set", map, true);
                break;
        }
    }
}
