/*
 * Receives WeChat pay results: onCreate or onNewIntent hands the incoming intent to the WeChat
 * API, which calls back onResp. onResp shows a toast, passes a status code through sendMsg to each
 * open screen's handler, then closes this activity. The screens are reached through static fields
 * holding their current instance, so only screens whose field is non-null get the message.
 */
package com.solnefen.daishu.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solnefen.daishu.activity.CardDetailActivity;
import com.solnefen.daishu.activity.ConfirmGoodsOrderActivity;
import com.solnefen.daishu.activity.ConfirmPackageOrderActivity;
import com.solnefen.daishu.activity.LandDetailActivity;
import com.solnefen.daishu.activity.OrderDetailActivity;
import com.solnefen.daishu.activity.WebviewActivity;
import com.solnefen.daishu.activity.WebviewActivity1;
import com.solnefen.daishu.activity.YmdOrderDetailActivity;
import com.solnefen.daishu.fragment.OrderFragment;
import com.solnefen.daishu.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	/**
	 * Created in onCreate, and onNewIntent relies on it already existing.
	 */
	private IWXAPI api;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it rather than the intent that first
		// started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		// 5 is the WeChat pay response type
		if (resp.getType() == 5) {

			// Error code 0 becomes message 3, -2 becomes 4 and any other code becomes 5, so
			// listeners can tell success, cancel and failure apart.
			if (resp.errCode==0){
				ToastUtil.show(mContext, "支付成功");
                sendMsg(3);
			} else if (resp.errCode== -2) {
				ToastUtil.show(mContext, "支付取消");
                sendMsg(4);
			} else {
				ToastUtil.show(mContext, "支付失败");
                sendMsg(5);
			}

		}
		// Runs for every response, including non-pay types, so this screen closes after each
		// callback.
		finish();
	}


	/**
	 * Posts the same empty message to every listed handler in turn; for example, a successful
	 * payment with both web views open sends what=3 to each of them.
	 */
	private void sendMsg(int what){

		if ((WebviewActivity1.activity != null)) {
			WebviewActivity1.activity.mHandle.sendEmptyMessage(what);
		}

		if ((WebviewActivity.activity != null)) {
			WebviewActivity.activity.mHandle.sendEmptyMessage(what);
		}

		if (LandDetailActivity.activity!=null){
			LandDetailActivity.activity.mHandle.sendEmptyMessage(what);
		}

		if (YmdOrderDetailActivity.activity!=null){
			YmdOrderDetailActivity.activity.mHandle.sendEmptyMessage(what);
		}

		if (ConfirmGoodsOrderActivity.activity!=null){
			ConfirmGoodsOrderActivity.activity.mHandle.sendEmptyMessage(what);
		}

		if (OrderFragment.fragment!=null){
			OrderFragment.fragment.mHandle.sendEmptyMessage(what);
		}

		if (ConfirmPackageOrderActivity.activity!=null){
			ConfirmPackageOrderActivity.activity.mHandle.sendEmptyMessage(what);
		}

		if (OrderDetailActivity.activity!=null){
			OrderDetailActivity.activity.mHandle.sendEmptyMessage(what);
		}

		if (CardDetailActivity.activity!=null){
			CardDetailActivity.activity.mHandle.sendEmptyMessage(what);
		}

    }



}
