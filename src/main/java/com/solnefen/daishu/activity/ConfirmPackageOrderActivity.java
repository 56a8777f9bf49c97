/*
 * Runs the confirm-order screen for a single package goods item: it loads the goods, price and
 * default address, creates the order, and then takes payment through Alipay or WeChat Pay. Network
 * replies arrive in handleData, keyed by request code. HTTP_REQ_1 fills the screen, HTTP_REQ_2
 * (order created) opens the payment dialog, and HTTP_REQ_3 (payment parameters) calls the SDK that
 * pay_type selects. The Alipay result comes back on a background thread and is posted through
 * mHandle to handleMessage on the main thread. The address can be replaced through
 * MyAddressActivity and onActivityResult, and the order cannot be submitted while the address id
 * is "0".
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.xselector.XSelector;
import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.MyAddressBean;
import com.solnefen.daishu.bean.PayResult;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import info.qualetro.simplehud.SimpleHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  @项目名：  daishu 
 *  @包名：    com.solnefen.daishu.activity
 *  @文件名:   ConfirmPackageOrderActivity
 *  @描述：    套餐商品确认订单
 */
public class ConfirmPackageOrderActivity extends BaseActivity implements Handler.Callback {
    /**
     * Static handle to the live instance. It is set in initContentView and reset to null in
     * onDestroy, so it is null before the screen is created and after it is destroyed.
     */
    public static ConfirmPackageOrderActivity activity;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.txt_add_address)
    TextView txtAddAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.txt_is_default)
    RoundTextView txtIsDefault;
    @BindView(R.id.txt_address)
    TextView txtAddress;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.txt_pay_amount)
    TextView txtPayAmount;
    @BindView(R.id.txt_goods_name)
    TextView txtGoodsName;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.txt_num)
    TextView txtNum;
    @BindView(R.id.txt_total_price)
    TextView txtTotalPrice;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.rl_btn)
    RelativeLayout llBottom;

    /**
     * Id of the goods item from the launching Intent. It is sent with both the init request and
     * the order-creation request.
     */
    private String goods_id;
    /**
     * Address used for the order. It comes first from the HTTP_REQ_1 reply and later from
     * onActivityResult. An address_id of "0" is treated as having no address.
     */
    private MyAddressBean addressBean;
    /**
     * Formatted pay amount from the HTTP_REQ_1 reply. It is kept only so the payment dialog can show it.
     */
    private String pay_amount;

    /**
     * 1 selects Alipay and 2 selects WeChat Pay. The dialog changes it, and the HTTP_REQ_3 reply reads it
     * to decide which SDK to call.
     */
    private int pay_type = 1;

    /**
     * Created again on each WeChat payment and registered with the appid from that payment reply.
     */
    private IWXAPI api;
    /**
     * Carries the Alipay result from the payment thread back to handleMessage.
     */
    public Handler mHandle;
    /**
     * Becomes true once an order has been created (reply HTTP_REQ_2). After that, back navigation opens
     * the order list instead of just closing.
     */
    private boolean isPay = false;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirm_package_order);
        activity = this;
    }

    @Override
    public void initView() {
        txtTitle.setText("提交订单");
        goods_id = getIntent().getStringExtra("goods_id");
        // Bound to the main looper with this activity as its callback, so handleMessage runs on
        // the main thread, where it shows toasts and starts activities.
        mHandle = new Handler(mContext.getMainLooper(), this);
        //底部按钮外发光
        XSelector.shadowHelper()
                .setShape(1)//形状
                .setShadowSide(16)//边框
                .setBgColor(Color.parseColor("#FFFFFFFF"))//背景色
                .setShadowColor(Color.parseColor("#26000000"))//阴影颜色
                .setShadowRadius(10)//阴影大小
                .setShapeRadius(10)//圆角
                .into(llBottom);//设置给哪个view
        // The loading view stays until the HTTP_REQ_1 reply arrives. Only then are the content and the
        // bottom bar shown.
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        // Request code HTTP_REQ_1 routes the reply to the matching branch of handleData.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/member_order_init_get", map, false);
    }

    /**
     * Called with the request code passed to OkHttpUtils.post, so each request's reply lands in
     * its own case. HTTP_STATUS_ERROR shows the message text in a toast. HTTP_REQ_ERROR does
     * nothing here beyond the base class.
     */
    @Override
    public void handleData(int what, int position, String data, String msg) {
        super.handleData(what, position, data, msg);
        switch (what) {
            case Const.HTTP_REQ_ERROR:
                break;
            case Const.HTTP_REQ_1: {
                try {
                    JSONObject json = new JSONObject(data);
                    // The "address" value is read as a string and parsed into MyAddressBean.
                    addressBean = FastJsonTools.getPerson(json.optString("address"), MyAddressBean.class);
                    // Exactly one of the add-address prompt and the address block is made visible.
                    // onActivityResult makes the same view updates, so a change here must be
                    // mirrored there.
                    if (addressBean.getAddress_id().equals("0")) {//地址为空
                        txtAddAddress.setVisibility(View.VISIBLE);
                        llAddress.setVisibility(View.GONE);
                    } else {
                        txtAddAddress.setVisibility(View.GONE);
                        llAddress.setVisibility(View.VISIBLE);
                        txtName.setText(addressBean.getReceiver());
                        txtPhone.setText(addressBean.getReceiver_phone());
                        txtIsDefault.setVisibility(addressBean.getIs_default() == 1 ? View.VISIBLE : View.GONE);
                        txtAddress.setText(addressBean.getArea_name() + addressBean.getAddress_detail());
                    }
                    StringUtils.loadImg(mContext, json.optString("cover_img"), ivImage);
                    txtGoodsName.setText(json.optString("goods_name"));
                    // The same price_amount fills both the unit price and the total price.
                    // goods_num is only shown, for example "2" displays as "×2".
                    txtPrice.setText(StringUtils.formatDouble(json.optDouble("price_amount")));
                    txtNum.setText("×" + json.optString("goods_num"));
                    txtTotalPrice.setText(StringUtils.formatDouble(json.optDouble("price_amount")));
                    // The formatted amount is kept because the order-creation reply does not
                    // supply it, and the payment dialog needs it.
                    pay_amount = StringUtils.formatDouble(json.optDouble("pay_amount"));
                    txtPayAmount.setText(StringUtils.formatDouble(json.optDouble("pay_amount")));
                    llBottom.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so the screen never stays on the loading view
                // (the bottom bar is shown only for a reply that was read).
                loadingView.showContent();
                break;
            }
            case Const.HTTP_REQ_2:
                // Set before the reply is parsed, so back navigation leads to the order list even
                // if the order number cannot be read.
                isPay = true;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String order_no = jsonObject.optString("order_no");
                    // The dialog gets the new order number together with the amount saved from the
                    // init reply.
                    popPayType(order_no, pay_amount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Const.HTTP_REQ_3:
                try {
                    JSONObject json = new JSONObject(data);
                    // pay_type is whatever the dialog left it at when confirm was pressed. With 1,
                    // only "alipay_param" is read. Otherwise the seven WeChat fields are read, and
                    // "packageName" feeds the packageValue argument.
                    if (pay_type == 1) {
                        doAlipay(json.optString("alipay_param"));
                    } else {
                        doWeiXinPay(json.optString("appid"), json.optString("partnerid"), json.optString("prepayid"), json.optString("noncestr"),
                                json.optString("timestamp"), json.optString("packageName"), json.optString("sign"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Const.HTTP_STATUS_ERROR:
                ToastUtil.show(mContext, msg);
                break;
            default:
                break;
        }
    }

    /**
     * 支付弹窗
     */
    private void popPayType(final String order_no, final String pay_amount) {
        // Shows the payment choice dialog for a created order, with Alipay marked selected when it
        // opens. Cancel leaves the order unpaid and goes to the order list. Confirm requests
        // payment parameters for the chosen pay_type, and the reply comes back as HTTP_REQ_3.
        NiceDialog.init()
                .setLayoutId(R.layout.pop_choose_pay)
                .setConvertListener(new ViewConvertListener() {

                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        // The dialog's own txt_pay_amount view, not the activity's field of the
                        // same id.
                        holder.setText(R.id.txt_pay_amount, pay_amount);
                        final TextView txtWxpay = holder.getView(R.id.txt_wxpay);
                        final TextView txtAlipay = holder.getView(R.id.txt_alipay);
                        txtAlipay.setSelected(true);
                        holder.setOnClickListener(R.id.txt_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Cancel also finishes this screen, so the user lands on the order
                                // list with the order unpaid.
                                it = new Intent(mContext, OrderActivity.class);
                                it.putExtra("type", 0);
                                startActivity(it);
                                finish();
                            }
                        });
                        txtWxpay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each option sets pay_type and flips both selected states, so
                                // only one option shows as chosen.
                                pay_type = 2;
                                txtWxpay.setSelected(true);
                                txtAlipay.setSelected(false);
                            }
                        });
                        txtAlipay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pay_type = 1;
                                txtWxpay.setSelected(false);
                                txtAlipay.setSelected(true);
                            }
                        });
                        holder.setOnClickListener(R.id.txt_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes before the request is sent. pay_type travels
                                // as "1" or "2", and the reply returns as HTTP_REQ_3.
                                dialog.dismiss();
                                Map<String, String> map = new HashMap<>();
                                map.put("order_no", order_no);
                                map.put("pay_type", String.valueOf(pay_type));
                                OkHttpUtils.getInstance().post(ConfirmPackageOrderActivity.this, mContext, Const.HTTP_REQ_3, "mfxapi/payinfo_get", map, true);
                            }
                        });
                    }
                })
                .setWidth(300)
                .setHeight(180)
                .setOutCancel(false)
                .setShowBottom(false)
                .show(getSupportFragmentManager());
    }

    /**
     * 支付宝
     */
    public void doAlipay(final String payInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and not on the
        // main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                SimpleHUD.dismiss();
                PayTask alipay = new PayTask(ConfirmPackageOrderActivity.this);
                String result = alipay.pay(payInfo, true);

                // what = 1 selects the Alipay branch of handleMessage. The raw result string rides
                // in obj.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandle.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    public void doWeiXinPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String packageValue, String sign) {
        // Builds a PayReq from the HTTP_REQ_3 reply fields and hands it to WeChat. The payment outcome is
        // not handled in this method.
        SimpleHUD.dismiss();
        // The app is registered under the appid from the payment reply before the request is sent.
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp(appid);

        final PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        api.sendReq(req);
    }

    /**
     * Case 1 shows one of three toasts, chosen by the Alipay resultStatus. Every status then opens
     * the order list and closes this screen. Cases 3 to 5 do the same without a toast, and case 2
     * only shows the object as text. Returning false lets the Handler's own handleMessage run as
     * well, and a plain Handler's does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:    //支付
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.show(mContext, "支付成功");
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.show(mContext, "支付结果确认中");
                } else {
                    ToastUtil.show(mContext, "支付失败");
                }
                it = new Intent(mContext, OrderActivity.class);
                it.putExtra("type", 0);
                startActivity(it);
                finish();
                break;
            case 2:
                ToastUtil.show(mContext, "检查结果为：" + msg.obj);
                break;
            case 3:
            case 4:
            case 5:
                it = new Intent(mContext, OrderActivity.class);
                it.putExtra("type", 0);
                startActivity(it);
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @OnClick({R.id.iv_left, R.id.txt_add_address, R.id.ll_address, R.id.txt_confirm})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // finish() here skips onBackPressed, so the isPay redirect to the order list does not
            // happen from this button.
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_add_address:
            case R.id.ll_address:
                // isChoose asks MyAddressActivity for a picked address. The pick returns through
                // onActivityResult.
                it = new Intent(mContext, MyAddressActivity.class);
                it.putExtra("isChoose", true);
                // Request code REQUESTCODE_0. The chosen address is recognised in onActivityResult by
                // result code RESULTCODE_0, not by this request code.
                startActivityForResult(it, Const.REQUESTCODE_0);
                break;
            case R.id.txt_confirm:
                // Blocks order creation while no address is set. This includes the address
                // returned from the init reply with id "0".
                if (addressBean.getAddress_id().equals("0")) {
                    ToastUtil.show(mContext, "请选择地址");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("goods_id", goods_id);
                map.put("address_id", addressBean.getAddress_id());
                // The remark is sent as typed, and it may be an empty string.
                map.put("remarks", etRemark.getText().toString());
                // A successful reply comes back as HTTP_REQ_2 and opens the payment dialog.
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_2, "mfxapi/member_order_set", map, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code RESULTCODE_0 together with non-null data replaces the address. The request code
        // is not checked.
        if (resultCode == Const.RESULTCODE_0) {
            if (data != null) {
                // The picked address fully replaces the one loaded by the init request.
                addressBean = (MyAddressBean) data.getSerializableExtra("addressBean");
                txtAddAddress.setVisibility(View.GONE);
                llAddress.setVisibility(View.VISIBLE);
                txtName.setText(addressBean.getReceiver());
                txtPhone.setText(addressBean.getReceiver_phone());
                txtIsDefault.setVisibility(addressBean.getIs_default() == 1 ? View.VISIBLE : View.GONE);
                txtAddress.setText(addressBean.getArea_name() + addressBean.getAddress_detail());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Once an order exists, the order list is started first, and the default back behaviour
        // then closes this screen.
        if (isPay){
            it = new Intent(mContext, OrderActivity.class);
            it.putExtra("type", 0);
            startActivity(it);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the destroyed activity is no longer reachable through it.
        activity = null;
    }
}
