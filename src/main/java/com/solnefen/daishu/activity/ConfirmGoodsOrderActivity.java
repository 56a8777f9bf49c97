/*
 * Drives the order-confirmation screen through three chained POST requests, and each reply lands
 * in handleData under its request code. HTTP_REQ_1 loads the delivery address, the payable amount
 * and the goods list. The confirm button sends HTTP_REQ_2 to create the order, and that reply
 * opens a pay-method dialog. The dialog's confirm button sends HTTP_REQ_3, whose reply hands the
 * payment data to the Alipay PayTask or to the WeChat API. The Alipay result comes back from a
 * worker thread through mHandle into handleMessage, and the fields addressBean, pay_amount,
 * pay_type and isPay carry state from one step to the next.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.xselector.XSelector;
import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.ConfirmOrderBean;
import com.solnefen.daishu.bean.MyAddressBean;
import com.solnefen.daishu.bean.PayResult;
import com.solnefen.daishu.callback.MessageEvent;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that mHandle, built on the main looper in initView, hands its
 * messages to handleMessage on the UI thread.
 */
public class ConfirmGoodsOrderActivity extends BaseActivity implements Handler.Callback {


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
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.et_remark)
    EditText etRemark;

    @BindView(R.id.rl_btn)
    RelativeLayout llBottom;
    @BindView(R.id.txt_num)
    TextView txtNum;
    @BindView(R.id.txt_pay_amount)
    TextView txtPayAmount;


    /**
     * Starts empty in initView and is replaced whole by the list parsed from the HTTP_REQ_1 reply
     * before the adapter is built.
     */
    private List<ConfirmOrderBean> list;
    private BaseRecyclerAdapter<ConfirmOrderBean> adapter;
    /**
     * Filled from the HTTP_REQ_1 reply and replaced by the picker result in onActivityResult; an
     * address_id of "0" means no address is chosen, which blocks order submission.
     */
    private MyAddressBean addressBean;

    /**
     * Comes from the "isCart" extra, defaulting to false; it is sent as is_cart "1" or "0" and
     * decides whether a cart-refresh event is posted once the order exists.
     */
    private boolean isCart;
    /**
     * Passed unchanged to both order_init_get and order_set, so the preview and the created order
     * use the same goods.
     */
    private String goods_data;
    /**
     * Formatted amount text saved from the HTTP_REQ_1 reply so the pay dialog can show it again
     * later.
     */
    private String pay_amount;
    /**
     * Becomes true once the HTTP_REQ_2 reply arrives; from then on, going back opens the order
     * list.
     */
    private boolean isPay = false;

    //支付方式：1支付宝，2微信
    private int pay_type = 1;
    /**
     * Static handle to the live instance, set in initContentView and cleared in onDestroy; it is
     * null whenever no instance exists.
     */
    public static ConfirmGoodsOrderActivity activity;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirm_goods_order);
        activity = this;
    }

    @Override
    public void initView() {

        txtTitle.setText("提交订单");
        isCart = getIntent().getBooleanExtra("isCart", false);
        goods_data = getIntent().getStringExtra("goods_data");
        list = new ArrayList<>();

        // Nested scrolling is turned off so the goods list moves with its scrolling parent instead
        // of scrolling on its own.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayout.VERTICAL, false));
        // Bound to the main looper so messages posted from the Alipay worker thread are handled on
        // the UI thread.
        mHandle = new Handler(mContext.getMainLooper(), this);

        XSelector.shadowHelper()
                .setShape(1)
                .setShadowSide(16)
                .setBgColor(Color.parseColor("#FFFFFFFF"))
                .setShadowColor(Color.parseColor("#26000000"))
                .setShadowRadius(10)
                .setShapeRadius(10)
                .into(llBottom);

        // The loading view stays up until the HTTP_REQ_1 reply arrives and switches to content.
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("goods_data", goods_data);
        // The reply comes back in handleData as request code HTTP_REQ_1 and fills the address, the amount
        // and the goods list.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/order_init_get", parameter, false);
    }

    @Override
    public void handleData(int requestCode, int position, String strResponse, String alertMsg) {
        super.handleData(requestCode, position, strResponse, alertMsg);
        switch (requestCode) {
            case Const.HTTP_STATUS_ERROR:
                ToastUtil.show(mContext, alertMsg);
                break;
            case Const.HTTP_REQ_ERROR:

                break;
            case Const.HTTP_REQ_1:
                try {
                    JSONObject obj = new JSONObject(strResponse);
                    addressBean = FastJsonTools.getPerson(obj.optString("address"), MyAddressBean.class);
                    // An address_id of "0" shows the add-address prompt instead of the address
                    // block.
                    if (addressBean.getAddress_id().equals("0")) {
                        txtAddAddress.setVisibility(View.VISIBLE);
                        llAddress.setVisibility(View.GONE);
                    } else {
                        txtAddAddress.setVisibility(View.GONE);
                        llAddress.setVisibility(View.VISIBLE);
                        txtName.setText(addressBean.getReceiver());
                        txtPhone.setText(addressBean.getReceiver_phone());
                        txtIsDefault.setVisibility(addressBean.getIs_default() == 1 ? View.VISIBLE : View.GONE);
                        // Area name and street detail are joined with no separator between them.
                        txtAddress.setText(addressBean.getArea_name() + addressBean.getAddress_detail());
                    }

                    // optDouble yields NaN when the key is missing, and the formatted text is kept
                    // for the pay dialog.
                    pay_amount = StringUtils.formatDouble(obj.optDouble("pay_amount"));
                    txtPayAmount.setText(StringUtils.formatDouble(obj.optDouble("pay_amount")));
                    list = FastJsonTools.getPersons(obj.optString("list"), ConfirmOrderBean.class);
                    // Counts list rows, not quantities; for example, two rows with goods_num 3 and
                    // 1 show 共2件.
                    txtNum.setText("共" + list.size() + "件");
                    setAdapter();

                    // The bottom bar is made visible only here, after the whole reply parsed
                    // without error.
                    llBottom.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block as well, so the screen leaves the loading state even
                // when parsing fails.
                loadingView.showContent();

                break;
            case Const.HTTP_REQ_2:
                try {
                    JSONObject obj = new JSONObject(strResponse);
                    // Set before the dialog opens, so even a cancelled payment counts as a placed
                    // order for back navigation.
                    isPay = true;
                    if (isCart) {//是否为购物车提交订单，若是则通知刷新购物车列表
                        EventBus.getDefault().post(new MessageEvent(120, "更新购物车列表"));
                    }
                    // The order number from this reply and the amount saved from HTTP_REQ_1 go to
                    // the dialog together.
                    popPayType(obj.optString("order_no"), pay_amount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case Const.HTTP_REQ_3:
                try {
                    JSONObject obj = new JSONObject(strResponse);
                    // pay_type holds the last choice made in the dialog: 1 uses alipay_param, and
                    // any other value uses the WeChat fields.
                    if (pay_type == 1) {
                        doAlipay(obj.optString("alipay_param"));
                    } else {
                        // The reply's packageName key supplies the request's package value; the
                        // other keys map one-to-one.
                        doWeiXinPay(obj.optString("appid"), obj.optString("partnerid"), obj.optString("prepayid"), obj.optString("noncestr"), obj.optString("timestamp"), obj.optString("packageName"), obj.optString("sign"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Builds a new adapter over the current list each time it is called, so the rows always
     * reflect the latest HTTP_REQ_1 reply.
     */
    private void setAdapter() {
        adapter = new BaseRecyclerAdapter<ConfirmOrderBean>(mContext, list, R.layout.layout_confirm_order_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, ConfirmOrderBean model, int position, boolean isScrolling) {
                holder.setVisible(R.id.txt_is_discount, model.getIs_discount() == 1);
                holder.setImage(R.id.iv_image, model.getCover_img());
                holder.setText(R.id.txt_goods_name, model.getGoods_name());
                holder.setText(R.id.txt_num, "×" + model.getGoods_num());
                // Discounted rows use discount_price for both the unit price and the line total;
                // for example, 12.5 times goods_num 3 gives 37.5 before formatting.
                if (model.getIs_discount() == 1) {
                    holder.setText(R.id.txt_price, StringUtils.formatDouble(model.getDiscount_price()));
                    holder.setText(R.id.txt_total_price, StringUtils.formatDouble(model.getDiscount_price() * model.getGoods_num()));
                } else {
                    holder.setText(R.id.txt_price, StringUtils.formatDouble(model.getPrice()));
                    holder.setText(R.id.txt_total_price, StringUtils.formatDouble(model.getPrice() * model.getGoods_num()));
                }

            }

        };
        rv.setAdapter(adapter);
    }

    /**
     * Builds a 300 by 180 dialog with outside-touch cancelling off, so it closes only through
     * cancel or confirm. The user's choice is written to the activity field pay_type.
     */
    private void popPayType(final String order_no, final String pay_amount) {
        NiceDialog.init().setLayoutId(R.layout.pop_choose_pay).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                // The dialog receives the amount already formatted in the HTTP_REQ_1 reply.
                holder.setText(R.id.txt_pay_amount, pay_amount);
                final TextView txtWxpay = holder.getView(R.id.txt_wxpay);
                final TextView txtAlipay = holder.getView(R.id.txt_alipay);
                // Alipay starts selected to match pay_type's initial value of 1.
                txtAlipay.setSelected(true);
                holder.setOnClickListener(R.id.txt_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        // Cancelling leaves the order unpaid, opens the order list with type 0 and
                        // closes this screen.
                        it = new Intent(mContext, OrderActivity.class);
                        it.putExtra("type", 0);
                        startActivity(it);
                        finish();
                    }
                });
                txtWxpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing a method only updates pay_type and the selection state; nothing
                        // is sent until confirm.
                        pay_type = 2;
                        txtWxpay.setSelected(true);
                        txtAlipay.setSelected(false);
                    }
                });
                txtAlipay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pay_type = 1;
                        txtWxpay.setSelected(false);
                        txtAlipay.setSelected(true);
                    }
                });
                holder.setOnClickListener(R.id.txt_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Map<String, String> parameter = new HashMap<>();
                        parameter.put("order_no", order_no);
                        // pay_type goes to the server as "1" or "2" and is checked again when the
                        // HTTP_REQ_3 reply arrives.
                        parameter.put("pay_type", String.valueOf(pay_type));
                        // The reply arrives as request code HTTP_REQ_3 and starts the matching payment
                        // SDK.
                        OkHttpUtils.getInstance().post(ConfirmGoodsOrderActivity.this, mContext, Const.HTTP_REQ_3, "mfxapi/payinfo_get", parameter, true);
                    }
                });


            }
        }).setWidth(300).setHeight(180)
                .setOutCancel(false).setShowBottom(false).show(getSupportFragmentManager());
    }


    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on a new thread. The raw result
     * string is posted to mHandle as message 1 for handleMessage.
     */
    public void doAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                SimpleHUD.dismiss();
                PayTask alipay = new PayTask(ConfirmGoodsOrderActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandle.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Every payment field comes from the HTTP_REQ_3 reply. The WeChat outcome is not handled in this
     * method; it only registers the app id and sends the request.
     */
    public void doWeiXinPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String packageStr, String sign) {


        SimpleHUD.dismiss();
        // The API is created without an app id and then registered with the appid from the reply
        // before the request is sent.
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp(appid);
        //调用微信支付
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.packageValue = packageStr;
        request.sign = sign;
        api.sendReq(request);

    }

    /**
     * Recreated on each WeChat payment attempt.
     */
    private IWXAPI api;
    /**
     * Created in initView and used by doAlipay to bring the payment result back to the main
     * thread.
     */
    public Handler mHandle;

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // PayResult parses the raw result string, and its resultStatus picks the toast.
                PayResult payResult = new PayResult((String) message.obj);
                String resultInfo = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    ToastUtil.show(mContext, "支付成功");
                } else if (TextUtils.equals(resultInfo, "8000")) {
                    // resultStatus 为8000，代表“支付结果确认中”
                    ToastUtil.show(mContext, "支付结果确认中");
                } else {
                    // 其他值判断为支付失败
                    ToastUtil.show(mContext, "支付失败");
                }
                it = new Intent(mContext, OrderActivity.class);
                it.putExtra("type", 0);
                startActivity(it);
                finish();


                break;
            case 2:
                ToastUtil.show(mContext, "检查结果为：" + message.obj);
                break;

            case 3:
            case 4:
            case 5:

                it = new Intent(mContext, OrderActivity.class);
                it.putExtra("type", 0);
                startActivity(it);
                finish();
                break;
        }
        return false;
    }


    @OnClick({R.id.iv_left, R.id.ll_address, R.id.txt_add_address, R.id.txt_confirm})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_add_address:
            case R.id.ll_address:
                it = new Intent(mContext, MyAddressActivity.class);
                it.putExtra("isChoose", true);
                // The address picker answers with result code RESULTCODE_0 and the chosen bean under
                // "addressBean".
                startActivityForResult(it, Const.REQUESTCODE_0);
                break;

            case R.id.txt_confirm:
                // Order creation is refused while the address id is "0", which means no address
                // has been chosen yet.
                if (addressBean.getAddress_id().equals("0")) {
                    ToastUtil.show(mContext, "请选择地址");
                    return;
                }
                Map<String, String> parameter = new HashMap<String, String>();
                parameter.put("is_cart", isCart ? "1" : "0");
                parameter.put("goods_data", goods_data);
                parameter.put("address_id", addressBean.getAddress_id());
                // The remark is sent exactly as typed and may be empty.
                parameter.put("remarks", etRemark.getText().toString());
                // The reply comes back as request code HTTP_REQ_2, which opens the payment dialog.
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_2, "mfxapi/order_set", parameter, true);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Const.RESULTCODE_0 && data != null) {
            addressBean = (MyAddressBean) data.getSerializableExtra("addressBean");
            txtAddAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
            txtName.setText(addressBean.getReceiver());
            txtPhone.setText(addressBean.getReceiver_phone());
            txtIsDefault.setVisibility(addressBean.getIs_default() == 1 ? View.VISIBLE : View.GONE);
            txtAddress.setText(addressBean.getArea_name() + addressBean.getAddress_detail());


        }
    }

    @Override
    public void onBackPressed() {
        // Once the order exists, the order list is started before the normal back handling closes
        // this screen.
        if (isPay) {
            it = new Intent(mContext, OrderActivity.class);
            it.putExtra("type", 0);
            startActivity(it);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps it from pointing at a destroyed activity.
        activity = null;
    }
}
