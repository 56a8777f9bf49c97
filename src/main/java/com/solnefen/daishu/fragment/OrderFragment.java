/*
 * Shows one tab of the user's order list and lets the user pay, cancel, confirm receipt, ask for a
 * refund or view logistics for each order. The tab is picked by an integer status that indexes
 * mTitles. lazyLoad posts the page number and tab title, and replies come back through handleData,
 * which merges rows via setAdapter and advances page. Row buttons go through operateBtn (a confirm
 * dialog, then a post) or popPayType (choose Alipay or WeChat Pay, fetch payment parameters, then
 * hand off to that SDK). Alipay results return through handleMessage and detail or refund screens
 * through onActivityResult; each updates the shared list and adapter, relabelling the row on tab 0
 * and removing it on filtered tabs.
 */
package com.solnefen.daishu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.ApplyRefundActivity;
import com.solnefen.daishu.activity.OrderDetailActivity;
import com.solnefen.daishu.activity.WebviewActivity;
import com.solnefen.daishu.activity.YmdOrderDetailActivity;
import com.solnefen.daishu.base.BaseFragment;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
 * Implements Handler.Callback so the Alipay worker thread can send its result to mHandle, which
 * runs handleMessage on the main looper.
 */
public class OrderFragment extends BaseFragment implements Handler.Callback {
    /**
     * Static reference to the most recently created instance, set in onCreate and cleared in
     * onDestroy, so it is null outside that span and holds only one fragment even when several
     * tabs exist.
     */
    public static OrderFragment fragment;
    private BaseRecyclerAdapter<OrderBean> adapter;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Backing list shared by the outer adapter, the click handlers and the result callbacks; every
     * position or pos value in this class indexes into it.
     */
    private List<OrderBean> list;
    /**
     * Request parameters for lazyLoad, reused across calls so page and tabstatus overwrite the
     * previous values.
     */
    private Map<String, String> map;
    /**
     * Next page to request; 1 means the following reply replaces the list. handleData increments
     * it only after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Index into mTitles. 0 is the all-orders tab, where a changed order is relabelled in place;
     * other tabs remove it because it no longer matches the filter.
     */
    private int status;
    /**
     * Sent as tabstatus, so the server filters by these exact strings.
     */
    private String[] mTitles = {"全部", "待付款", "待发货", "待收货", "已完成"};
    private CustomAlertDialogue.Builder alert;
    /**
     * Row index of the order being paid, or -1 when no payment is pending; set when the pay button
     * is tapped and reset by cancel or after the result is applied.
     */
    private int pos = -1;
    /**
     * 1 selects Alipay and 2 WeChat Pay, both in the payinfo request and when reading the
     * HTTP_REQ_3 reply; popPayType resets it to 1 each time the dialog opens.
     */
    private int pay_type = 2;
    public Handler mHandle;
    /**
     * Message what codes for mHandle; SDK_PAY_FLAG carries the Alipay result string in msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Created anew for each WeChat payment in doWeiXinPay.
     */
    private IWXAPI api;

    /**
     * status must be a valid index into mTitles, because lazyLoad reads mTitles[status] directly.
     */
    public static OrderFragment getInstance(int status) {
        OrderFragment frag = new OrderFragment();
        // Kept in the arguments, so a fragment the system recreates keeps its tab's status.
        Bundle args = new Bundle();
        args.putInt("status", status);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        if (getArguments() != null) {
            status = getArguments().getInt("status");
        }
    }

    @Override
    protected int setContentViewById() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View view) {
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, FullyLinearLayoutManager.VERTICAL, false));
        list = new ArrayList<>();
        map = new HashMap<>();
        // Bound to the main looper so the Alipay result, produced on a background thread, is
        // handled where views can be touched.
        mHandle = new Handler(mContext.getMainLooper(), this);
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);

        // One builder reused by operateBtn, which sets its message and button handlers before each
        // build and show.
        alert = new CustomAlertDialogue.Builder(mContext)
                .setStyle(CustomAlertDialogue.Style.DIALOGUE)
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setCornerRadius(20)
                .setRatio(0.85f)
                .setCancelable(false)
                .setMessageColor(R.color.color_1a)
                .setPositiveColor(R.color.colorPrimary)
                .setNegativeColor(R.color.color_1a);

        // Stays until handleData switches to content or the empty view.
        loadingView.showLoading();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 so setAdapter clears the list before adding
                // the reply.
                page = 1;
                lazyLoad();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps page as is, because handleData already advanced it past the last
                // page received.
                lazyLoad();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Example: on tab 2 after one page has loaded, page is 2, so this posts page=2 and
        // tabstatus=待发货.
        map.put("page", String.valueOf(page));
        map.put("tabstatus", mTitles[status]);
        // The reply arrives in handleData with typeId HTTP_REQ_1.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/order_list_get", map, false);
    }

    @Override
    public void handleData(int typeId, int position, String result, String message) {
        // typeId is the request code passed to OkHttpUtils.post. HTTP_REQ_1 is the list, HTTP_REQ_3 is payment
        // info, HTTP_REQ_4 is cancel and HTTP_REQ_5 is confirm receipt. HTTP_STATUS_ERROR and HTTP_REQ_ERROR are failures.
        switch (typeId) {
            case Const.HTTP_REQ_1:
                // Both animations are stopped because this case cannot tell whether refresh or
                // load-more sent the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing or empty list array counts as no more data: page is not advanced,
                    // so the next load-more asks for the same page again.
                    if (json.optJSONArray("list") != null && json.optJSONArray("list").length() > 0) {
                        setAdapter(FastJsonTools.getPersons(json.optString("list"), OrderBean.class));
                        page++;
                        loadingView.showContent();
                    } else {
                        // The empty view only appears on the first page; an empty later page keeps
                        // the rows already shown, and with page 1 the empty setAdapter call still
                        // clears the old rows.
                        if (page == 1) {
                            loadingView.showEmpty();
                        }
                        setAdapter(new ArrayList<OrderBean>());
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON leaves the list unchanged but drops the loading
                    // view.
                    e.printStackTrace();
                    loadingView.showContent();
                }
                break;
            case Const.HTTP_REQ_4:
                ToastUtil.show(mContext, "取消成功");
                // position is the row index operateBtn passed with the request; tab 0 relabels the
                // row, other tabs drop it.
                if (status == 0) {
                    list.get(position).setStatus("已取消");
                    adapter.notifyItemChanged(position);
                } else {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
                break;
            case Const.HTTP_REQ_5:
                ToastUtil.show(mContext, "确认收货成功");
                // Same rule as cancel, with the completed label.
                if (status == 0) {
                    list.get(position).setStatus("已完成");
                    adapter.notifyItemChanged(position);
                } else {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
                break;
            case Const.HTTP_REQ_3:
                try {
                    JSONObject json = new JSONObject(result);
                    // pay_type was chosen in the payment dialog before request HTTP_REQ_3 was sent, and
                    // it selects which fields of the reply are read.
                    switch (pay_type) {
                        case 1://alipay
                            doAlipay(json.optString("alipay_param"));
                            break;
                        case 2://wxpay
                            doWeiXinPay(json.optString("appid"), json.optString("partnerid"), json.optString("prepayid"),
                                    json.optString("noncestr"), json.optString("timestamp"), json.optString("package"), json.optString("sign"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Failures still end the refresh and load-more animations and the loading state;
            // otherwise the spinner would keep running.
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingView.showContent();
                ToastUtil.show(mContext, message);
                break;
        }
    }

    /**
     * Merges a page of orders into list, creating the adapter on first use and only notifying
     * later. It relies on page not being incremented yet, which handleData ensures. With page 1
     * the list is cleared and fully refreshed; otherwise the new rows are reported as an insert at
     * the end, e.g. 10 rows then 10 more gives notifyItemRangeInserted(10, 10).
     */
    private void setAdapter(List<OrderBean> data) {
        if (page == 1) {
            list.clear();
        }
        list.addAll(data);
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<OrderBean>(mContext, list, R.layout.layout_order_item) {

                @Override
                public void convert(BaseRecyclerHolder holder, OrderBean item, int position, boolean isScrolling) {
                    // Order type 10 gets the first label and every other type the second.
                    holder.setText(R.id.txt_order_no, item.getOrder_type() == 10 ? "云海优选" : "自营");
                    holder.setText(R.id.txt_order_status, item.getStatus());
                    holder.setText(R.id.txt_total_amount, StringUtils.formatDouble(item.getPay_amount()));
                    // Each order row holds a nested list of its goods; nested scrolling is off so
                    // the outer list does the scrolling.
                    RecyclerView child = holder.getView(R.id.rv_child);
                    child.setNestedScrollingEnabled(false);
                    child.setLayoutManager(new FullyLinearLayoutManager(mContext, FullyLinearLayoutManager.VERTICAL, false));
                    ((SimpleItemAnimator) child.getItemAnimator()).setSupportsChangeAnimations(false);
                    // A new child adapter is made on every bind, so a recycled row always shows
                    // the goods of the order now bound to it.
                    child.setAdapter(new BaseRecyclerAdapter<OrderBean.ChildBean>(mContext, item.getList_goods(), R.layout.layout_order_child_item) {
                        @Override
                        public void convert(BaseRecyclerHolder holder, final OrderBean.ChildBean item1, int position1, boolean isScrolling1) {
                            // The discount tag shows only for order type 100 when the price and
                            // discount price differ.
                            holder.setVisible(R.id.txt_is_discount, item.getOrder_type() == 100 && item1.getPrice() != item1.getDiscount_price());
                            holder.setCornerImage(R.id.iv_image, item1.getCover_img(), 5);
                            holder.setText(R.id.txt_goods_name, item1.getGoods_name());
                            holder.setText(R.id.txt_num, "×" + item1.getGoods_num());
                            // The spec line shows only for type 10 orders with ymd_type 1 or 4.
                            holder.setVisible(R.id.txt_spec, item.getOrder_type() == 10 && (item.getYmd_type() == 1 || item.getYmd_type() == 4));
                            holder.setText(R.id.txt_spec, item1.getSpecs_attrs());
                            holder.setVisible(R.id.txt_right, item.getYmd_send_member() == 1);
                            holder.setText(R.id.txt_price, StringUtils.formatDouble(item1.getDiscount_price()));
                            // Tapping a goods item opens the same detail screen as tapping the
                            // order row, using the outer position captured when this row was
                            // bound.
                            holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Type 10 with ymd_type 1 opens YmdOrderDetailActivity and
                                    // every other order OrderDetailActivity; pos goes along so the
                                    // result can target this row.
                                    if (list.get(position).getOrder_type() == 10 && list.get(position).getYmd_type() == 1) {
                                        it = new Intent(mContext, YmdOrderDetailActivity.class);
                                        it.putExtra("oid", list.get(position).getOid());
                                        it.putExtra("ymd_type", list.get(position).getYmd_type());
                                        it.putExtra("ymd_send_member", list.get(position).getYmd_send_member());
                                        it.putExtra("pos", position);
                                        startActivityForResult(it, Const.REQUESTCODE_0);
                                    } else {
                                        it = new Intent(mContext, OrderDetailActivity.class);
                                        it.putExtra("oid", list.get(position).getOid());
                                        it.putExtra("ymd_type", list.get(position).getYmd_type());
                                        it.putExtra("ymd_send_member", list.get(position).getYmd_send_member());
                                        it.putExtra("pos", position);
                                        startActivityForResult(it, Const.REQUESTCODE_0);
                                    }
                                }
                            });
                        }
                    });
                    // Maps the server's status text to a button layout; any other text, such as
                    // completed or cancelled, stays -1 and hides the button bar.
                    int type = -1;
                    switch (item.getStatus()) {
                        case "待付款":
                            type = 0;
                            break;
                        case "待发货":
                            type = 1;
                            break;
                        case "待收货":
                            type = 2;
                            break;
                    }
                    switch (type) {
                        //待付款
                        case 0:
                            holder.setVisible(R.id.ll_btn, true);
                            holder.setVisible(R.id.txt_3, false);
                            holder.setVisible(R.id.txt_2, true);
                            holder.setVisible(R.id.txt_1, true);
                            holder.setText(R.id.txt_2, "取消订单");
                            holder.setText(R.id.txt_1, "立即支付");
                            break;
                        //待发货
                        case 1:
                            // The refund button shows for order type 1, or type 10 with ymd_type
                            // 2; otherwise the whole bar is hidden since it would hold no visible
                            // button.
                            holder.setVisible(R.id.ll_btn, item.getOrder_type() == 1 ? true :
                                    (item.getOrder_type() == 10 && item.getYmd_type() == 2));
                            holder.setVisible(R.id.txt_2, (item.getOrder_type() == 1 ? true : (item.getOrder_type() == 10 && item.getYmd_type() == 2)));
                            holder.setVisible(R.id.txt_3, false);
                            holder.setVisible(R.id.txt_1, false);
                            holder.setText(R.id.txt_2, "申请退款");
                            break;
                        //待收货
                        case 2:
                            holder.setVisible(R.id.ll_btn, true);
                            holder.setVisible(R.id.txt_3, true);
                            // Same refund rule as the to-ship case, while the logistics and
                            // confirm buttons always show here.
                            holder.setVisible(R.id.txt_2, item.getOrder_type() == 1 ? true :
                                    (item.getOrder_type() == 10 && item.getYmd_type() == 2));
                            holder.setVisible(R.id.txt_1, true);
                            holder.setText(R.id.txt_2, "申请退款");
                            holder.setText(R.id.txt_3, "查看物流");
                            holder.setText(R.id.txt_1, "确认收货");
                            break;
                        default:
                            holder.setVisible(R.id.ll_btn, false);//已完成/已取消
                            break;
                    }
                    // txt_1 is pay on unpaid orders and confirm receipt on shipped ones, chosen by
                    // the status text; pos is recorded before the pay dialog so the payment result
                    // can update this row.
                    holder.setOnClickListener(R.id.txt_1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getStatus().contains("付款")) {
                                pos = position;
                                String order_no = item.getOrder_no();
                                String pay_amount = StringUtils.formatDouble(item.getPay_amount());
                                popPayType(order_no, pay_amount);
                            } else {
                                // Refund status 0 or 4 allows the action; any other value is
                                // treated as a refund in progress.
                                if (item.getRefund_status() == 0 || item.getRefund_status() == 4) {
                                    operateBtn(position, "mfxapi/order_receive_set", Const.HTTP_REQ_5, "确认收货吗");
                                } else {
                                    ToastUtil.show(mContext, "该订单正在申请退款");
                                }
                            }
                        }
                    });
                    // txt_2 is cancel on unpaid orders and the refund request otherwise.
                    holder.setOnClickListener(R.id.txt_2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getStatus().contains("付款")) {
                                operateBtn(position, "mfxapi/order_canel_set", Const.HTTP_REQ_4, "确认取消订单吗");
                            } else {
                                if (item.getRefund_status() == 0 || item.getRefund_status() == 4) {
                                    // ApplyRefundActivity gets pos so its result can mark this
                                    // row. See result code RESULTCODE_0 in onActivityResult.
                                    it = new Intent(mContext, ApplyRefundActivity.class);
                                    it.putExtra("oid", item.getOid());
                                    it.putExtra("pos", position);
                                    startActivityForResult(it, Const.REQUESTCODE_0);
                                } else {
                                    ToastUtil.show(mContext, "该订单正在申请退款");
                                }
                            }
                        }
                    });
                    holder.setOnClickListener(R.id.txt_3, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty logistics URL only shows a toast; otherwise the URL opens
                            // in the web view screen with type 2.
                            if (StringUtils.isEmpty(item.getLogistics_url())) {
                                ToastUtil.show(mContext, "暂无物流详情");
                            } else {
                                it = new Intent(mContext, WebviewActivity.class);
                                it.putExtra("type", 2);
                                it.putExtra("title", "查看物流");
                                it.putExtra("content", item.getLogistics_url());
                                startActivity(it);
                            }
                        }
                    });
                }
            };
            rv.setAdapter(adapter);
        } else {
            // Reached on later pages and on a page-1 refresh once the adapter exists.
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(list.size() - data.size(), data.size());
            }
        }
        // Set again on every call; opens the detail screen for the tapped position with the same
        // rules as the goods click.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if (list.get(position).getOrder_type() == 10 && list.get(position).getYmd_type() == 1) {
                    it = new Intent(mContext, YmdOrderDetailActivity.class);
                    it.putExtra("oid", list.get(position).getOid());
                    it.putExtra("ymd_type", list.get(position).getYmd_type());
                    it.putExtra("ymd_send_member", list.get(position).getYmd_send_member());
                    it.putExtra("pos", position);
                    startActivityForResult(it, Const.REQUESTCODE_0);
                } else {
                    it = new Intent(mContext, OrderDetailActivity.class);
                    it.putExtra("oid", list.get(position).getOid());
                    it.putExtra("ymd_type", list.get(position).getYmd_type());
                    it.putExtra("ymd_send_member", list.get(position).getYmd_send_member());
                    it.putExtra("pos", position);
                    startActivityForResult(it, Const.REQUESTCODE_0);
                }
            }
        });
    }

    /**
     * Shows the shared confirm dialog and, on confirm, posts the order's oid to url with typeID
     * and position, so handleData knows which action finished and which row to update. The row is
     * read when confirm is pressed, not when the dialog opens.
     */
    private void operateBtn(final int position, final String url, final int typeID, String msg) {
        alert.setMessage(msg)
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                    @Override
                    public void OnClick(View view, Dialog dialog) {
                        dialog.dismiss();
                        // A local map, so the shared list-request map is left untouched.
                        Map<String, String> map = new HashMap<>();
                        map.put("oid", list.get(position).getOid());
                        OkHttpUtils.getInstance().post(OrderFragment.this, mContext, typeID, position, url, map, true);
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
     * Shows the payment chooser with Alipay preselected; confirm posts order_no and pay_type to
     * payinfo_get, whose reply reaches handleData as HTTP_REQ_3. Cancel resets pos so no later
     * result touches a row.
     */
    private void popPayType(final String order_no, final String pay_amount) {
        // Matches the Alipay button that convertView marks as selected.
        pay_type = 1;
        NiceDialog.init()
                .setLayoutId(R.layout.pop_choose_pay)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setText(R.id.txt_pay_amount, pay_amount);
                        final TextView txt_wxpay = holder.getView(R.id.txt_wxpay);
                        final TextView txt_alipay = holder.getView(R.id.txt_alipay);
                        txt_alipay.setSelected(true);
                        holder.setOnClickListener(R.id.txt_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                pay_type = 1;
                                pos = -1;
                            }
                        });
                        txt_wxpay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pay_type = 2;
                                txt_wxpay.setSelected(true);
                                txt_alipay.setSelected(false);
                            }
                        });

                        txt_alipay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pay_type = 1;
                                txt_wxpay.setSelected(false);
                                txt_alipay.setSelected(true);
                            }
                        });

                        holder.setOnClickListener(R.id.txt_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (pay_type == 0) {
                                    ToastUtil.show(mContext, "请选择支付方式");
                                    return;
                                }
                                dialog.dismiss();
                                Map<String, String> map = new HashMap<>();
                                map.put("order_no", order_no);
                                map.put("pay_type", String.valueOf(pay_type));
                                OkHttpUtils.getInstance().post(OrderFragment.this, mContext, Const.HTTP_REQ_3, "mfxapi/payinfo_get", map, true);
                            }
                        });
                    }
                })
                .setWidth(300)
                .setHeight(180)
                .setOutCancel(false)
                .setShowBottom(false)
                .show(getChildFragmentManager());
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and its result
     * string is sent to mHandle under SDK_PAY_FLAG for handleMessage.
     */
    private void doAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Closes the progress HUD before the Alipay screen opens.
                SimpleHUD.dismiss();
                PayTask alipay = new PayTask(getActivity());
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
     * Builds a WeChat Pay request from the reply fields and hands it to the WeChat app; sendReq
     * returns no payment outcome to this method.
     */
    public void doWeiXinPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String packagevalue, String sign) {
        SimpleHUD.dismiss();
        api = WXAPIFactory.createWXAPI(mContext, null);
        // The app id from the server reply is registered before the request is sent.
        api.registerApp(appid);
        PayReq payReq = new PayReq();
        payReq.appId = appid;
        payReq.partnerId = partnerid;
        payReq.prepayId = prepayid;
        payReq.nonceStr = noncestr;
        payReq.timeStamp = timestamp;
        payReq.packageValue = packagevalue;
        payReq.sign = sign;
        api.sendReq(payReq);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG:
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    ToastUtil.show(mContext, "支付成功");
                    // pos is -1 when no pay button started this payment, so no row is changed.
                    if (pos != -1) {
                        if (status == 0) {
                            page = 1;
                            lazyLoad();
                        } else {
                            list.remove(pos);
                            adapter.notifyDataSetChanged();
                        }
                        pos = -1;
                    }
                } else {
                    // “8000”表示支付结果还在等待确认
                    if (TextUtils.equals(resultInfo, "8000")) {
                        ToastUtil.show(mContext, "支付结果确认中");
                    } else {
                        // 其他值视为支付失败
                        ToastUtil.show(mContext, "支付失败");
                    }
                }
                break;
            // Shows the message object as text; this class defines SDK_CHECK_FLAG but never sends
            // it.
            case SDK_CHECK_FLAG:
                ToastUtil.show(mContext, "检查结果为：" + msg.obj);
                break;
            // Code 3 applies the same row update as an Alipay success, without a result check or
            // toast.
            case 3:
                if (pos != -1) {
                    if (status == 0) {
                        page = 1;
                        lazyLoad();
                    } else {
                        list.remove(pos);
                        adapter.notifyDataSetChanged();
                    }
                    pos = -1;
                }
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. Every detail screen is started with
        // REQUESTCODE_0, and the screens tell this one what happened through the result code.
        switch (resultCode) {
            // RESULTCODE_2 (YmdOrderDetailActivity after pay or cancel) reloads the whole list from page 1.
            case Const.RESULTCODE_2:
                page = 1;
                lazyLoad();
                break;
            case Const.RESULTCODE_0://退款申请成功
                if (data != null) {
                    // Setting refund status 1 makes the row's pay-independent buttons report a
                    // refund in progress.
                    int pos = data.getIntExtra("pos", -1);
                    if (pos != -1) {
                        list.get(pos).setRefund_status(1);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case Const.RESULTCODE_1://订单操作
                if (data != null) {
                    int pos = data.getIntExtra("pos", -1);
                    // operate_id 1 to 4 relabel the row as to-ship, cancelled or completed, or
                    // mark a refund; any other id changes nothing on tab 0, while other tabs
                    // always remove the row.
                    int operate_id = data.getIntExtra("operate_id", 0);
                    if (pos != -1) {
                        if (status == 0) {
                            switch (operate_id) {
                                case 1:
                                    list.get(pos).setStatus("待发货");
                                    adapter.notifyItemChanged(pos);
                                    break;
                                case 2:
                                    list.get(pos).setStatus("已取消");
                                    adapter.notifyItemChanged(pos);
                                    break;
                                case 3:
                                    list.get(pos).setStatus("已完成");
                                    adapter.notifyItemChanged(pos);
                                    break;
                                case 4:
                                    list.get(pos).setRefund_status(1);
                                    adapter.notifyDataSetChanged();
                                    break;
                            }
                        } else {
                            list.remove(pos);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment = null;
    }

    @Override
    public void onClick(View v) {
    }
}
