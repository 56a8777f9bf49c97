/*
 * Shows one order's details and lets the user cancel it or pay for it through Alipay or WeChat.
 * initData posts the order id, and handleData fills the views and the goods list from the
 * HTTP_REQ_1 reply. The cancel and pay buttons each post a further request whose reply comes back
 * through handleData by request code. Alipay results return on a worker thread and reach
 * handleMessage through mHandle on the main looper. Any cancel, successful payment or message 3
 * reloads the order and sets isChanged, which decides the result code returned when the screen
 * closes.
 */
package com.solnefen.daishu.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.xselector.XSelector;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.OrderBean;
import com.solnefen.daishu.bean.PayResult;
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

import org.json.JSONException;
import org.json.JSONObject;

import stream.customalert.CustomAlertDialogue;

/**
 * Order detail screen for one order, identified by the "oid" extra. It loads the order, lists its
 * goods, and offers cancel or pay while the order is awaiting payment. It reports result code
 * RESULTCODE_2 on exit once the order has changed.
 */
public class YmdOrderDetailActivity extends BaseActivity implements Handler.Callback {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.ll_pay_type)
    LinearLayout llPayType;
    @BindView(R.id.txt_pay_type)
    TextView txtPayType;
    @BindView(R.id.txt_order_no)
    TextView txtOrderNo;
    @BindView(R.id.txt_order_time)
    TextView txtOrderTime;
    @BindView(R.id.txt_provide)
    TextView txtProvide;
    @BindView(R.id.txt_total_price)
    TextView txtTotalPrice;
    @BindView(R.id.rv)
    RecyclerView rv;
    private List<OrderBean.ChildBean> list;
    private BaseRecyclerAdapter<OrderBean.ChildBean> adapter;
    /**
     * All four are filled from the HTTP_REQ_1 response. They stay null until the first detail load
     * succeeds, so copy and pay before then work with null values.
     */
    private String oid, status, pay_amount, order_no;
    private int order_type;
    /**
     * Resets to 1 each time the pay dialog opens. Case HTTP_REQ_3 reads it when the payment parameters
     * come back, so it must still hold the choice that was sent.
     */
    private int pay_type = 1;//1支付宝  2微信
    /**
     * Public handler bound to this activity as its callback, so code holding it can post messages
     * 1, 2 and 3 that handleMessage acts on.
     */
    public Handler mHandle;
    private IWXAPI api;
    /**
     * Set after a cancel, a 9000 payment result or message 3. It makes leaving the screen return
     * RESULTCODE_2 instead of a plain finish.
     */
    private boolean isChanged = false;
    @BindView(R.id.txt_status_label)
    TextView txtStatusLabel;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    private CustomAlertDialogue.Builder alert;
    /**
     * Static reference to the live screen, set in initContentView and cleared in onDestroy, so it
     * is null whenever no instance exists.
     */
    public static YmdOrderDetailActivity activity;
    /**
     * ymd_type defaults to 1 and ymd_send_member to 0 when the extras are absent; the list adapter
     * reads both.
     */
    private int ymd_type, ymd_send_member;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ymd_order_detail);
        activity = this;
    }

    @Override
    public void initView() {
        txtTitle.setText("订单详情");
        oid = getIntent().getStringExtra("oid");
        ymd_type = getIntent().getIntExtra("ymd_type", 1);
        ymd_send_member = getIntent().getIntExtra("ymd_send_member", 0);
        list = new ArrayList<>();
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Binding the handler to the main looper makes handleMessage run on the UI thread even
        // when the Alipay worker thread sends message 1.
        mHandle = new Handler(mContext.getMainLooper(), YmdOrderDetailActivity.this);
        // One builder is kept for the whole screen; operateBtn overwrites its message and
        // listeners on each call, and setCancelable(false) makes the user answer with a button.
        alert = new CustomAlertDialogue.Builder(mContext)
                .setStyle(CustomAlertDialogue.Style.DIALOGUE)
                .setCornerRadius(20)
                .setRatio(.85f)
                .setCancelable(false)
                .setMessageColor(R.color.color_1a)
                .setPositiveColor(R.color.colorPrimary)
                .setNegativeColor(R.color.color_1a);
        // The loader stays up until the HTTP_REQ_1 response arrives. showContent runs even when parsing
        // fails.
        loadingView.showLoading();
        //默认阴影
        XSelector.shadowHelper()
                .setShape(1)
                .setShadowSide(16)
                .setBgColor(Color.parseColor("#FFFFFFFF"))
                .setShadowColor(Color.parseColor("#26000000"))
                .setShadowRadius(10)
                .setShapeRadius(10)
                .into(llBtn);
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("oid", oid);
        // Request code HTTP_REQ_1 routes the response to the detail case in handleData.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/order_detail_get", params, false);
    }

    @Override
    public void handleData(int requestCode, int position, String result, String message) {
        switch (requestCode) {
            case Const.HTTP_REQ_1://详情
                try {
                    // A reply that is not a JSON object throws here, and the views keep whatever
                    // they showed before.
                    JSONObject jsonObject = new JSONObject(result);
                    order_no = jsonObject.optString("order_no");
                    order_type = jsonObject.optInt("order_type");
                    // optDouble is formatted once here, and the string is reused for the total
                    // label and the pay dialog.
                    pay_amount = StringUtils.formatDouble(jsonObject.optDouble("pay_amount"));
                    txtTitle.setText("订单详情");
                    status = jsonObject.optString("status");
                    txtStatusLabel.setText("您的订单" + status);
                    // Comparing from the literal side keeps this null-safe; any status other than
                    // the pending-payment text hides both buttons.
                    if ("待付款".equals(status)) {
                        llBtn.setVisibility(View.VISIBLE);
                    } else {
                        llBtn.setVisibility(View.GONE);
                    }
                    // A pay_type of 0 hides the row, while any value other than 1 labels it
                    // WeChat.
                    llPayType.setVisibility(jsonObject.optInt("pay_type") == 0 ? View.GONE : View.VISIBLE);
                    txtPayType.setText(jsonObject.optInt("pay_type") == 1 ? "支付宝" : "微信");
                    txtOrderNo.setText(order_no);
                    txtOrderTime.setText(jsonObject.optString("create_time"));
                    txtProvide.setText("示例商行");
                    txtTotalPrice.setText(pay_amount + "");
                    // The list is replaced rather than refilled, so setAdapter builds a new
                    // adapter around the new list on each load.
                    list = FastJsonTools.getPersons(jsonObject.optString("list_goods"), OrderBean.ChildBean.class);
                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingView.showContent();
                break;
            case Const.HTTP_REQ_3://生成支付参数
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // pay_type is read when the reply arrives, so it must not change between
                    // confirming the dialog and this response.
                    if (pay_type == 1) {
                        doAlipay(jsonObject.optString("alipay_param"));//支付宝支付
                    } else if (pay_type == 2) {
                        doWeiXinPay(jsonObject.optString("appid"),jsonObject.optString("partnerid"),jsonObject.optString("prepayid")
                                ,jsonObject.optString("noncestr"),jsonObject.optString("timestamp")
                                ,jsonObject.optString("package"),jsonObject.optString("sign"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Const.HTTP_REQ_4://取消
                ToastUtil.show(mContext, "取消订单成功");
                isChanged = true;
                // Reloading refreshes the status text and hides the buttons once the order is no
                // longer pending payment.
                initData();
                break;
            // Both error codes only toast the message; no state changes, so the user can retry.
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, message);
                break;
        }
    }

    /**
     * The adapter is rebuilt on every detail load and reads order_type, ymd_type and
     * ymd_send_member from the activity when each row binds.
     */
    private void setAdapter() {
        adapter = new BaseRecyclerAdapter<OrderBean.ChildBean>(mContext, list,
                R.layout.layout_order_child_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, OrderBean.ChildBean childBean, int position, boolean isScrolling) {
                holder.setImage(R.id.iv_image, childBean.getCover_img());
                // The discount badge shows only on order_type 1 rows whose price and discount
                // price differ, e.g. price 10 with discount price 8 shows it, while 10 and 10
                // hides it.
                holder.setVisible(R.id.txt_is_discount, order_type == 1 && childBean.getPrice() != childBean.getDiscount_price());
                holder.setText(R.id.txt_goods_name, childBean.getGoods_name());
                holder.setText(R.id.txt_num, "×" + childBean.getGoods_num());
                // The row shows the discount price, not the list price.
                holder.setText(R.id.txt_price, StringUtils.formatDouble(childBean.getDiscount_price()));
                // Specs appear only when order_type is 10 and ymd_type is 1; the text is set even
                // when the view is hidden.
                holder.setVisible(R.id.txt_spec, order_type == 10&&ymd_type==1);
                holder.setText(R.id.txt_spec, childBean.getSpecs_attrs());
                holder.setVisible(R.id.txt_right, ymd_send_member == 1);
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    @OnClick({R.id.iv_left, R.id.txt_copy, R.id.txt_2, R.id.txt_1})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The result is set before finishing so the caller sees RESULTCODE_2.
                if (isChanged) {
                    it = new Intent();
                    setResult(Const.RESULTCODE_2, it);
                    finish();
                }
                finish();
                break;
            case R.id.txt_copy:
                ToastUtil.show(mContext, "复制成功");
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // order_no is null until the first detail load succeeds.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", order_no));
                break;
            case R.id.txt_2://取消
                // The request is sent only after the user confirms. Response code HTTP_REQ_4 then reloads
                // the order.
                operateBtn("mfxapi/order_canel_set", Const.HTTP_REQ_4, "确认取消订单吗");
                break;
            case R.id.txt_1://立即支付
                // Passes the values from the latest detail load into the pay dialog.
                popPayType(order_no, pay_amount);
                break;
        }
    }

    //确认后提交订单操作
    private void operateBtn(final String link, final int reqCode, String text) {
        // The request goes out only from the positive button, after the dialog is dismissed, and
        // carries only the oid.
        alert.setMessage(text)
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                    @Override
                    public void OnClick(View view, Dialog dialog) {
                        dialog.dismiss();
                        Map<String, String> params = new HashMap<>();
                        params.put("oid", oid);
                        OkHttpUtils.getInstance().post(YmdOrderDetailActivity.this, mContext, reqCode, link, params, true);
                    }
                })
                .setOnNegativeClicked(new CustomAlertDialogue.OnNegativeClicked() {
                    @Override
                    public void OnClick(View view, Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        alert.show();
    }

    //选择支付方式
    private void popPayType(String order_no, String pay_amount) {
        // Reset so the dialog opens on Alipay, matching the selected state set on txtAlipay below.
        pay_type = 1;
        NiceDialog.init()
                .setLayoutId(R.layout.pop_choose_pay)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(final ViewHolder holder, final BaseNiceDialog dialog) {
                        // Uses the pay_amount parameter, which shadows the field of the same name.
                        holder.setText(R.id.txt_pay_amount, pay_amount);
                        TextView txtWxpay = holder.getView(R.id.txt_wxpay);
                        final TextView txtAlipay = holder.getView(R.id.txt_alipay);
                        txtAlipay.setSelected(true);
                        holder.setOnClickListener(R.id.txt_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                pay_type = 1;
                            }
                        });
                        //确认支付
                        holder.setOnClickListener(R.id.txt_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (pay_type == 0) {
                                    ToastUtil.show(mContext, "请选择支付方式");
                                } else {
                                    dialog.dismiss();
                                    Map<String, String> params = new HashMap<>();
                                    // Sends the order number, not the oid, along with the chosen
                                    // pay type.
                                    params.put("order_no", order_no);
                                    params.put("pay_type", String.valueOf(pay_type));//1支付宝  2微信
                                    // Response code HTTP_REQ_3 triggers the chosen SDK in handleData.
                                    OkHttpUtils.getInstance().post(YmdOrderDetailActivity.this, mContext, Const.HTTP_REQ_3, "mfxapi/payinfo_get", params, true);
                                }
                            }
                        });
                        // The two options toggle each other's selected state, so exactly one shows
                        // as chosen and pay_type follows it.
                        txtWxpay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
                    }
                })
                .setWidth(300)
                .setHeight(180)
                .setOutCancel(false)
                .setShowBottom(false)
                .show(getSupportFragmentManager());
    }

    //支付宝支付
    private void doAlipay(String alipay_param) {
        // PayTask.pay blocks until the user finishes in the Alipay SDK, so it runs on a new
        // thread, and its result string returns as message 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Closes the progress HUD before the Alipay SDK takes over the screen.
                SimpleHUD.dismiss();
                PayTask alipay = new PayTask(YmdOrderDetailActivity.this);
                String result = alipay.pay(alipay_param, true);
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
     * Builds a WeChat PayReq from the server's signed fields and hands it to the SDK. The payment
     * outcome is not returned here, and nothing in this method waits for it.
     */
    public void doWeiXinPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String packageValue, String sign) {
        SimpleHUD.dismiss();
        api = WXAPIFactory.createWXAPI(mContext, null);
        // Registering the app id before sendReq tells the WeChat SDK which app the request belongs
        // to.
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        api.sendReq(req);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // PayResult parses the raw Alipay result string; only the status code is read.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.show(mContext, "支付成功");
                    isChanged = true;
                    initData();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.show(mContext, "支付结果确认中");
                } else {
                    ToastUtil.show(mContext, "支付失败");
                }
                break;
            }
            case 2: {
                ToastUtil.show(mContext, "检查结果为：" + msg.obj);
                break;
            }
            // Message 3 is handled like a confirmed payment: it marks the order changed and
            // reloads without checking any result.
            case 3:
                isChanged = true;
                initData();
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Sets RESULTCODE_2 for the caller when the order changed during this visit.
        if (isChanged) {
            it = new Intent();
            setResult(Const.RESULTCODE_2, it);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops it from holding a destroyed activity.
        activity = null;
    }
}
