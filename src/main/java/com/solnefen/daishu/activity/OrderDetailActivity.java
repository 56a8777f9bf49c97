/*
 * Shows one order's detail screen and the actions allowed in its current state. initData posts the
 * order id, and handleData fills the views from the JSON reply, using refund_status in refund mode
 * or the status text otherwise to pick labels and which of the three action buttons show. The
 * buttons are reused across states, and onClick decides what a tap does by reading each button's
 * current text, so the texts set in handleData drive behaviour. Payment goes through a chooser
 * dialog, then a payment-parameter request, then either the Alipay SDK on a worker thread
 * reporting through mHandle or a WeChat PayReq. Each successful action reloads the detail and sets
 * operate_id, which is handed back to the caller on back navigation.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.xselector.XSelector;
import com.flyco.roundview.RoundLinearLayout;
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
import com.solnefen.daishu.widgets.TimerTextView;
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
 * Implements Handler.Callback so that mHandle, created in initView with this as its callback,
 * delivers SDK messages to handleMessage on the main thread.
 */
public class OrderDetailActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_status_label)
    TextView txtStatusLabel;
    @BindView(R.id.txt_reason)
    TextView txtReason;
    @BindView(R.id.ll_timer)
    RoundLinearLayout llTimer;
    @BindView(R.id.ll_delivery)
    LinearLayout llDelivery;
    @BindView(R.id.txt_delivery_name)
    TextView txtDeliveryName;
    @BindView(R.id.txt_delivery_no)
    TextView txtDeliveryNo;
    @BindView(R.id.ll_refund)
    LinearLayout llRefund;
    @BindView(R.id.txt_provide)
    TextView txtProvide;
    @BindView(R.id.txt_refund_name)
    TextView txtRefundName;
    @BindView(R.id.txt_refund_address)
    TextView txtRefundAddress;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_address)
    TextView txtAddress;
    @BindView(R.id.txt_order_no)
    TextView txtOrderNo;
    @BindView(R.id.txt_order_time)
    TextView txtOrderTime;
    @BindView(R.id.txt_remark)
    TextView txtRemark;
    @BindView(R.id.txt_total_price)
    TextView txtTotalPrice;
    @BindView(R.id.txt_num)
    TextView txtNum;
    @BindView(R.id.txt_pay_type)
    TextView txtPayType;
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    @BindView(R.id.txt_reject_info)
    TextView txtRejectInfo;
    @BindView(R.id.txt_countdown)
    TimerTextView txtCountdown;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    /**
     * Static handle to the live screen, set in initContentView and cleared to null in onDestroy.
     */
    public static OrderDetailActivity activity;
    @BindView(R.id.txt_1)
    TextView txt1;
    @BindView(R.id.txt_2)
    TextView txt2;
    @BindView(R.id.txt_3)
    TextView txt3;
    @BindView(R.id.ll_pay_type)
    LinearLayout llPayType;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Formatted payable amount from the last detail load, shown as the total and passed to the pay
     * chooser.
     */
    private String pay_amount;
    /**
     * Replaced on every detail load by the parsed list_goods array, then wrapped in a fresh
     * adapter by setAdapter.
     */
    private List<OrderBean.ChildBean> list;
    private BaseRecyclerAdapter<OrderBean.ChildBean> adapter;
    /**
     * The reject_reason of a refused refund, kept so the dialog opened from txt1 can show it.
     */
    private String reason;
    /**
     * One builder reused for every alert on this screen; each caller sets its own message and
     * positive handler before build and show.
     */
    private CustomAlertDialogue.Builder alert;
    /**
     * Read from the intent and forced to true after a refund application, so handleData takes the
     * refund_status branch instead of the status-text branch.
     */
    private boolean isRefund;
    private String order_no;
    /**
     * Payment method chosen in the chooser dialog, 1 or 2; the HTTP_REQ_3 reply reads it to pick
     * the SDK, so it must not change between the request and the reply.
     */
    private int pay_type = 1;
    private IWXAPI api;
    /**
     * The code tests only the values 1 and 10: 10 gets its own provider label, and both values,
     * together with ymd_type, decide whether a refund can be requested.
     */
    private int order_type;
    private String logistics_url;
    /**
     * A value of 0 or 4 allows confirming receipt and applying for a refund; any other value
     * blocks both with a toast.
     */
    private int refund_status;
    private String status;
    private String oid;
    /**
     * Records the last action for the list screen: 0 none, 1 paid, 2 cancelled, 3 received, 4
     * refund applied. A non-zero value makes back navigation return result RESULTCODE_1 with pos and
     * this value.
     */
    private int operate_id;
    /**
     * List position passed in by the caller (default -1) and returned unchanged with operate_id.
     */
    private int pos;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
        // Publishes this instance through the static field before the views are set up.
        activity = this;
    }

    @Override
    public void initView() {
        txtTitle.setText("订单详情");
        // Intent extras with their defaults: refund mode off, pos -1, ymd_type 1, ymd_send_member
        // 0.
        isRefund = getIntent().getBooleanExtra("isRefund", false);
        oid = getIntent().getStringExtra("oid");
        pos = getIntent().getIntExtra("pos", -1);
        ymd_type = getIntent().getIntExtra("ymd_type", 1);
        ymd_send_member = getIntent().getIntExtra("ymd_send_member", 0);
        list = new ArrayList<>();
        // With nested scrolling off the list does not scroll on its own, so an enclosing scroll
        // container handles scrolling.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Bound to the main looper so the Alipay result, sent from a worker thread, is handled
        // where views can be touched.
        mHandle = new Handler(mContext.getMainLooper(), this);
        // Shared dialog styling; setCancelable(false) means the dialog closes only through its
        // buttons.
        alert = new CustomAlertDialogue.Builder(mContext).setStyle(CustomAlertDialogue.Style.DIALOGUE)
                .setCornerRadius(20)
                .setRatio(0.85f)
                .setCancelable(false)
                .setMessageColor(R.color.color_1a)
                .setPositiveColor(R.color.colorPrimary)
                .setNegativeColor(R.color.color_1a);
        // The loading state stays until the HTTP_REQ_1 branch of handleData calls showContent,
        // even when parsing fails.
        loadingView.showLoading();
        // Draws a shadowed white background behind the bottom button bar.
        XSelector.shadowHelper()
                .setShape(1)
                .setShadowSide(16)
                .setBgColor(Color.parseColor("#FFFFFFFF"))
                .setShadowColor(Color.parseColor("#26000000"))
                .setShadowRadius(10)
                .setShapeRadius(10)
                .into(llBtn);
    }

    /**
     * ymd_type 2 allows refunds on order_type 10, ymd_type 4 hides the pay-type row and
     * ymd_send_member 1 shows txt_right on each item row.
     */
    private int ymd_type, ymd_send_member;

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("oid", oid);
        // The reply comes back through handleData as HTTP_REQ_1; this method is also called after
        // each successful action to refresh the whole screen.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/order_detail_get", map, false);
    }


    @Override
    public void handleData(int type, int position, String result, String msg) {
        // Response codes: HTTP_REQ_1 detail, HTTP_REQ_3 payment parameters, HTTP_REQ_4 cancel, HTTP_REQ_5 receipt. For HTTP_REQ_ERROR and
        // 9 the server message is just toasted.
        switch (type) {
            case Const.HTTP_REQ_1:
                try {
                    // A JSON parse failure is caught and only printed, and the loading view still
                    // switches to content afterwards.
                    JSONObject obj = new JSONObject(result);
                    order_no = obj.optString("order_no");
                    pay_amount = StringUtils.formatDouble(obj.optDouble("pay_amount"));
                    order_type = obj.optInt("order_type");
                    // order_type 10 gets a fixed provider name and every other value gets the
                    // self-operated label.
                    txtProvide.setText(order_type == 10 ? "鲸宇粮仓" : "自营");
                    logistics_url = obj.optString("logistics_url");
                    refund_status = obj.optInt("refund_status");
                    // Refund mode: refund_status 1 to 4 each set the whole view, and any other
                    // value leaves the visibilities the layout started with.
                    if (isRefund) {
                        llPayType.setVisibility(View.VISIBLE);
                        switch (refund_status) {
                            case 1://申请中
                                txtTitle.setText("退款详情");
                                txtStatusLabel.setText("您的订单退款申请中");
                                llDelivery.setVisibility(View.GONE);
                                txtReason.setVisibility(View.VISIBLE);
                                txtReason.setText("退款申请中，请耐心等待");
                                llBtn.setVisibility(View.GONE);
                                llReason.setVisibility(View.GONE);
                                llRefund.setVisibility(View.GONE);
                                break;
                            case 2://同意
                                txtTitle.setText("退款详情");
                                txtStatusLabel.setText("您的订单正在退款中");
                                llDelivery.setVisibility(View.GONE);
                                txtReason.setVisibility(View.VISIBLE);
                                txtReason.setText("申请已通过，订单退款中");
                                llBtn.setVisibility(View.GONE);
                                llReason.setVisibility(View.GONE);
                                llRefund.setVisibility(View.VISIBLE);
                                // An approved refund shows the return address taken from the
                                // refund_address object.
                                JSONObject jsDizhi = obj.optJSONObject("refund_address");
                                txtRefundName.setText(jsDizhi.optString("receiver") + "     " + jsDizhi.optString("receiver_phone"));
                                txtRefundAddress.setText(jsDizhi.optString("area_name") + jsDizhi.optString("address_detail"));
                                break;
                            case 3://已完成
                                txtTitle.setText("退款详情");
                                txtStatusLabel.setText("您的订单退款完成");
                                llDelivery.setVisibility(View.GONE);
                                txtReason.setVisibility(View.VISIBLE);
                                txtReason.setText("您的订单退款完成");
                                llBtn.setVisibility(View.GONE);
                                llReason.setVisibility(View.GONE);
                                llRefund.setVisibility(View.VISIBLE);
                                // Completed refunds fill the return address only when
                                // refund_address is not empty; otherwise the block shows with its
                                // layout texts.
                                if (!StringUtils.isEmpty(obj.optString("refund_address"))) {
                                    JSONObject jsDizhi1 = obj.optJSONObject("refund_address");
                                    txtRefundName.setText(jsDizhi1.optString("receiver") + "     " + jsDizhi1.optString("receiver_phone"));
                                    txtRefundAddress.setText(jsDizhi1.optString("area_name") + jsDizhi1.optString("address_detail"));
                                }
                                break;
                            case 4://拒绝
                                txtTitle.setText("退款详情");
                                txtStatusLabel.setText("您的订单退款失败");
                                llDelivery.setVisibility(View.GONE);
                                txtReason.setVisibility(View.VISIBLE);
                                txtReason.setText("您的订单退款失败");
                                llBtn.setVisibility(View.VISIBLE);
                                // txt1 now reads as the refund reason; its text contains the
                                // refund word but not the pay word, so onClick shows the reason
                                // dialog instead of paying.
                                txt1.setText("退款原因");
                                txt1.setVisibility(View.VISIBLE);
                                txt2.setVisibility(View.GONE);
                                txt3.setVisibility(View.GONE);
                                llReason.setVisibility(View.GONE);
                                reason = obj.optString("reject_reason");
                                txtRejectInfo.setText(obj.optString("reject_reason"));
                                break;
                        }
                    } else {
                        txtTitle.setText("订单详情");
                        // The status is server display text matched against exact strings; an
                        // unmatched value changes only the title, the label and the two blocks
                        // hidden below.
                        status = obj.optString("status");
                        txtStatusLabel.setText("您的订单" + status);
                        switch (status) {
                            case "待付款"://待付款
                                llPayType.setVisibility(View.GONE);
                                llDelivery.setVisibility(View.GONE);
                                txtReason.setVisibility(View.VISIBLE);
                                txtReason.setText("订单待付款，请尽快支付");
                                llBtn.setVisibility(View.VISIBLE);
                                // onClick finds the pay word in txt1 and opens the chooser, and
                                // finds the cancel word in txt2 and asks to confirm cancellation.
                                txt1.setText("立即支付");
                                txt2.setText("取消订单");
                                break;
                            case "待发货"://待发货
                                llPayType.setVisibility(View.VISIBLE);
                                llDelivery.setVisibility(View.GONE);
                                txtReason.setVisibility(View.VISIBLE);
                                txtReason.setText("订单待发货，请耐心等待");
                                // A refund is offered only for order_type 1, or order_type 10 with
                                // ymd_type 2; for example order_type 10 with ymd_type 1 hides the
                                // whole bar.
                                if ((order_type == 1) || (order_type == 10 && ymd_type == 2)) {
                                    llBtn.setVisibility(View.VISIBLE);
                                    txt1.setVisibility(View.GONE);
                                    txt2.setVisibility(View.GONE);
                                    // txt3 always opens the refund application, whatever its text,
                                    // so only its visibility gates the action.
                                    txt3.setVisibility(View.VISIBLE);
                                    txt3.setText("申请退款");
                                } else {
                                    llBtn.setVisibility(View.GONE);
                                }
                                break;
                            case "待收货"://待收货
                                llPayType.setVisibility(View.VISIBLE);
                                llDelivery.setVisibility(View.VISIBLE);
                                txtReason.setVisibility(View.GONE);
                                txtDeliveryName.setText("快递公司：" + obj.optString("logistics_com_name"));
                                txtDeliveryNo.setText("快递单号：" + obj.optString("logistics_no"));
                                llBtn.setVisibility(View.VISIBLE);
                                // Neither label contains the pay or refund word, so onClick treats
                                // txt1 as confirm receipt; txt2 contains the logistics word and
                                // opens the tracking page.
                                txt1.setText("确认收货");
                                txt2.setText("查看物流");
                                if ((order_type == 1) || (order_type == 10 && ymd_type == 2)) {
                                    txt3.setVisibility(View.VISIBLE);
                                    txt3.setText("申请退款");
                                } else {
                                    txt3.setVisibility(View.GONE);
                                }
                                break;
                            case "已完成"://已完成
                                llPayType.setVisibility(View.VISIBLE);
                                llDelivery.setVisibility(View.VISIBLE);
                                txtReason.setVisibility(View.GONE);
                                txtDeliveryName.setText("快递公司：" + obj.optString("logistics_com_name"));
                                txtDeliveryNo.setText("快递单号：" + obj.optString("logistics_no"));
                                llBtn.setVisibility(View.GONE);
                                break;
                            case "已取消"://已取消
                                llPayType.setVisibility(View.GONE);
                                llDelivery.setVisibility(View.GONE);
                                txtReason.setVisibility(View.VISIBLE);
                                txtReason.setText("您的订单已取消");
                                llBtn.setVisibility(View.GONE);
                                break;
                        }
                        // The reason and refund-address blocks never apply outside refund mode.
                        llReason.setVisibility(View.GONE);
                        llRefund.setVisibility(View.GONE);
                    }
                    // Applies in both modes and overrides any visibility set above.
                    if (ymd_type == 4) {
                        llPayType.setVisibility(View.GONE);
                    }
                    txtName.setText(obj.optString("receiver") + "      " + obj.optString("receiver_phone"));
                    txtAddress.setText(obj.optString("area_name") + obj.optString("address_detail"));
                    txtPayType.setVisibility((order_type == 10 && ymd_type == 4) ? View.GONE : View.VISIBLE);
                    // pay_type 1 shows the Alipay label and every other value shows WeChat.
                    txtPayType.setText(obj.optInt("pay_type") == 1 ? "支付宝" : "微信");
                    txtRemark.setText(StringUtils.isEmpty(obj.optString("remarks")) ? "无" : obj.optString("remarks"));
                    txtOrderNo.setText(order_no);
                    txtOrderTime.setText(obj.optString("create_time"));
                    txtTotalPrice.setText("" + pay_amount);
                    // txtNum counts line items, not units; two items with goods_num 3 and 1 show
                    // ×2.
                    list = FastJsonTools.getPersons(obj.optString("list_goods"), OrderBean.ChildBean.class);
                    txtNum.setText("×" + list.size());
                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingView.showContent();
                break;
            case Const.HTTP_REQ_ERROR:
            case Const.HTTP_STATUS_ERROR:
                ToastUtil.show(mContext, msg);
                break;
            // initData only sends the request, so operate_id is already 2 when the reload arrives.
            case Const.HTTP_REQ_4://取消成功
                ToastUtil.show(mContext, "取消订单成功");
                initData();
                operate_id = 2;
                break;
            case Const.HTTP_REQ_3://获取支付参数
                try {
                    JSONObject object = new JSONObject(result);
                    switch (pay_type) {//支付方式：1支付宝支付，2微信支付
                        case 1:
                            // pay_type still holds the choice made in the dialog that sent this
                            // request.
                            doAlipay(object.optString("alipay_param"));
                            break;
                        case 2:
                            doWeiXinPay(object.optString("appid"), object.optString("partnerid"), object.optString("prepayid"),
                                    object.optString("noncestr"), object.optString("timestamp"),
                                    object.optString("package"), object.optString("sign"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Const.HTTP_REQ_5://收货成功
                ToastUtil.show(mContext, "确认收货成功");
                initData();
                operate_id = 3;
                break;
        }
    }

    /**
     * Builds a new adapter over the current list on each load, so a reload fully replaces the
     * rows.
     */
    private void setAdapter() {
        adapter = new BaseRecyclerAdapter<OrderBean.ChildBean>(mContext, list, R.layout.layout_order_child_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, OrderBean.ChildBean item, int position, boolean isScrolling) {
                holder.setCornerImage(R.id.iv_image, item.getCover_img(), 5);
                // The discount tag shows only for order_type 1 items whose price differs from
                // discount_price; the price text always shows discount_price.
                holder.setVisible(R.id.txt_is_discount, (order_type == 1 && item.getPrice() != item.getDiscount_price()));
                holder.setText(R.id.txt_goods_name, item.getGoods_name());
                holder.setText(R.id.txt_num, "×" + item.getGoods_num());
                holder.setText(R.id.txt_price, StringUtils.formatDouble(item.getDiscount_price()));
                // The spec line shows only for order_type 10 with ymd_type 1 or 4.
                holder.setVisible(R.id.txt_spec, (order_type == 10 && (ymd_type == 1 || ymd_type == 4)));
                holder.setText(R.id.txt_spec, item.getSpecs_attrs());
                holder.setVisible(R.id.txt_right, (ymd_send_member == 1));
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
    @OnClick({R.id.iv_left, R.id.ll_delivery, R.id.txt_copy, R.id.txt_1, R.id.txt_2, R.id.txt_3})
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            // The back arrow returns the same result as onBackPressed: pos and operate_id under
            // RESULTCODE_1, and only when an action has happened.
            case R.id.iv_left:
                if (operate_id != 0) {
                    it = new Intent();
                    it.putExtra("pos", pos);
                    it.putExtra("operate_id", operate_id);
                    setResult(Const.RESULTCODE_1, it);
                }
                finish();
                break;
            case R.id.txt_copy:
                ToastUtil.show(mContext, "复制成功");
                // Copies the order number from the last detail load to the clipboard.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", order_no);
                cm.setPrimaryClip(clipData);
                break;
            case R.id.txt_1:
                // Dispatch depends on the label handleData gave txt1: pay word means pay, refund
                // word means show the reason, and anything else means confirm receipt.
                if (txt1.getText().toString().contains("支付")) {
                    popPayType(order_no, pay_amount);
                } else if (txt1.getText().toString().contains("退款")) {
                    alert.setMessage(reason).setTitle("原因").setPositiveText("确定")
                            .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                                @Override
                                public void OnClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }).build();
                    alert.show();
                } else {
                    // Receipt can be confirmed only with no refund or a rejected one; a refund in
                    // progress blocks it.
                    if (refund_status == 0 || refund_status == 4) {
                        operateBtn("mfxapi/order_receive_set", Const.HTTP_REQ_5, "确认收货吗");
                    } else {
                        ToastUtil.show(mContext, "该订单正在申请退款");
                    }
                }
                break;
            case R.id.txt_2:
                // txt2 is checked first for the cancel word and then for the logistics word; any
                // other text opens the refund application.
                if (txt2.getText().toString().contains("取消")) {
                    operateBtn("mfxapi/order_canel_set", Const.HTTP_REQ_4, "确认取消订单吗");
                } else if (txt2.getText().toString().contains("物流")) {
                    // An empty logistics_url stops here with a toast instead of opening a blank
                    // page.
                    if (StringUtils.isEmpty(logistics_url)) {
                        ToastUtil.show(mContext, "暂无物流详情");
                        return;
                    }
                    it = new Intent(mContext, WebviewActivity.class);
                    it.putExtra("type", 2);
                    it.putExtra("title", "查看物流");
                    it.putExtra("content", logistics_url);
                    startActivity(it);
                } else {
                    if (refund_status == 0 || refund_status == 4) {
                        it = new Intent(mContext, ApplyRefundActivity.class);
                        it.putExtra("oid", oid);
                        it.putExtra("pos", pos);
                        // Request code REQUESTCODE_0 is not checked on return; only the result code
                        // matters.
                        startActivityForResult(it, Const.REQUESTCODE_0);
                    } else {
                        ToastUtil.show(mContext, "该订单正在申请退款");
                    }
                }
                break;
            case R.id.txt_3:
                // Same gate as the receipt check: a refund can be applied for only when none is
                // pending (status 0) or the last one was rejected (status 4).
                if (refund_status == 0 || refund_status == 4) {
                    it = new Intent(mContext, ApplyRefundActivity.class);
                    it.putExtra("oid", oid);
                    it.putExtra("pos", pos);
                    startActivityForResult(it, Const.REQUESTCODE_0);
                } else {
                    ToastUtil.show(mContext, "该订单正在申请退款");
                }
                break;
            // Tapping the delivery block opens the same tracking page as the logistics button.
            case R.id.ll_delivery:
                if (StringUtils.isEmpty(logistics_url)) {
                    ToastUtil.show(mContext, "暂无物流详情");
                    return;
                }
                it = new Intent(mContext, WebviewActivity.class);
                it.putExtra("type", 2);
                it.putExtra("title", "查看物流");
                it.putExtra("content", logistics_url);
                startActivity(it);
                break;
        }
    }


    /**
     * Asks for confirmation, then posts the order id to url; the reply returns to handleData under
     * type, where HTTP_REQ_4 means cancelled and HTTP_REQ_5 means received.
     */
    private void operateBtn(String url, int type, String content) {
        alert.setMessage(content).setPositiveText("确定").setNegativeText("取消")
                .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                    @Override
                    public void OnClick(View view, Dialog dialog) {
                        dialog.dismiss();
                        Map<String, String> map = new HashMap<>();
                        map.put("oid", oid);
                        // url and type are captured from the call, so each confirmation posts what
                        // its own caller asked for.
                        OkHttpUtils.getInstance().post(OrderDetailActivity.this, mContext, type, url, map, true);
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

    /**
     * Opens the pay chooser with Alipay preselected; pay_type is reset to 1 first so the field
     * matches the highlighted option.
     */
    private void popPayType(String order_no, String pay_amount) {
        pay_type = 1;
        NiceDialog.init()
                .setLayoutId(R.layout.pop_choose_pay)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(final ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setText(R.id.txt_pay_amount, pay_amount);
                        final TextView txtWxpay = holder.getView(R.id.txt_wxpay);
                        final TextView txtAlipay = holder.getView(R.id.txt_alipay);
                        txtAlipay.setSelected(true);
                        holder.setOnClickListener(R.id.txt_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Cancelling returns pay_type to its default so a later reply
                                // cannot use a stale choice.
                                pay_type = 1;
                            }
                        });
                        txtWxpay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                                if (pay_type == 0) {
                                    ToastUtil.show(mContext, "请选择支付方式");
                                    return;
                                }
                                // Sends the order number and chosen method after closing the
                                // dialog.
                                dialog.dismiss();
                                Map<String, String> map = new HashMap<>();
                                map.put("order_no", order_no);
                                map.put("pay_type", String.valueOf(pay_type));
                                // The answer arrives as type HTTP_REQ_3 and is routed to the SDK of the
                                // chosen payment method.
                                OkHttpUtils.getInstance().post(OrderDetailActivity.this, mContext, Const.HTTP_REQ_3,
                                        "mfxapi/payinfo_get", map, true);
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
     * PayTask.pay blocks until the user finishes, so it runs on a new thread and posts its result
     * string to mHandle as SDK_PAY_FLAG.
     */
    private void doAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Closes the progress HUD from the payment-parameter request before the SDK screen
                // takes over.
                SimpleHUD.dismiss();
                PayTask alipay = new PayTask(OrderDetailActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandle.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a PayReq from the server's signed fields and sends it through a newly created and
     * registered API object. No result is handled here; the MSG_REFRESH case of handleMessage does
     * the same refresh as an Alipay success.
     */
    public void doWeiXinPay(String appid, String partnerid, String prepayid,
                            String noncestr, String timestamp, String packages, String sign) {
        SimpleHUD.dismiss();
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packages;
        req.sign = sign;
        api.sendReq(req);
    }

    /**
     * Message codes for mHandle: SDK_PAY_FLAG carries the Alipay result string, SDK_CHECK_FLAG a
     * check result to toast, and MSG_REFRESH a request to reload as paid.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final int MSG_REFRESH = 3;
    public Handler mHandle;

    /**
     * For an Alipay result, status 9000 shows the success toast, sets operate_id to 1 and reloads;
     * 8000 shows the still-confirming toast; anything else shows the failure toast.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG:
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResultStatus();
                if (TextUtils.equals(resultInfo, "9000")) {
                    ToastUtil.show(mContext, "支付成功");
                    operate_id = 1;
                    initData();
                } else {
                    if (TextUtils.equals(resultInfo, "8000")) {
                        ToastUtil.show(mContext, "支付结果确认中");
                    } else {
                        ToastUtil.show(mContext, "支付失败");
                    }
                }
                break;
            case SDK_CHECK_FLAG:
                ToastUtil.show(mContext, "检查结果为：" + msg.obj);
                break;
            case MSG_REFRESH:
                operate_id = 1;
                initData();
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. A refund application returning
        // RESULTCODE_0 switches the screen to refund mode and sets refund_status to 1 before the reload,
        // so the refund and receipt buttons are already blocked while the request is in flight.
        if (resultCode == Const.RESULTCODE_0) {
            isRefund = true;
            operate_id = 4;
            refund_status = 1;
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        Intent it;
        if (operate_id != 0) {
            it = new Intent();
            it.putExtra("pos", pos);
            it.putExtra("operate_id", operate_id);
            setResult(Const.RESULTCODE_1, it);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it does not keep a destroyed screen.
        activity = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife resolves the @BindView fields and the @OnClick method against this
        // activity's view tree, so the layout must already be set.
        ButterKnife.bind(this);
    }

}
