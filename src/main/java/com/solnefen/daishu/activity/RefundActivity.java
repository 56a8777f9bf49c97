/*
 * Shows a paged list of after-sales orders. initData posts the current page with the tabstatus
 * filter to order_list_get. handleData parses the reply's "list" and hands the rows to setAdapter,
 * which replaces or appends them, then advances the page. Pull-to-refresh resets the page to 1,
 * and load-more requests the current page value. Each order row holds a nested list of its goods.
 * Tapping a goods row or the order row opens OrderDetailActivity for result, with the order id,
 * row position and isRefund set to true.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.OrderBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundActivity extends BaseActivity {

    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * The next page to request. It starts at 1 and is incremented only after a non-empty reply, so
     * an empty or failed load-more asks for the same page again.
     */
    private int page = 1;
    private BaseRecyclerAdapter<OrderBean> adapter;
    private List<OrderBean> list;

    /**
     * Reused for every request. Both keys are overwritten each time.
     */
    private Map<String, String> map;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_refund);
    }

    @Override
    public void initView() {
        txtTitle.setText("售后退款");
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        list = new ArrayList<>();
        map = new HashMap<>();
        // The loading state stays until the first reply switches it to content or empty.
        loadingView.showLoading();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes setAdapter clear the old rows when the reply arrives.
                page = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    @Override
    public void initData() {
        map.put("page", String.valueOf(page));
        map.put("tabstatus", "售后");
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/order_list_get", map, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int type, int position, String result, String msg) {
        super.handleData(type, position, result, msg);
        JSONObject json;
        switch (type) {
            case Const.HTTP_REQ_1:
                // Both are finished so the spinner stops whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    json = new JSONObject(result);
                    if (json.optJSONArray("list") != null && json.optJSONArray("list").length() > 0) {
                        // setAdapter runs before the increment, so it still sees the page that was
                        // requested. Example: the first reply has 10 orders, is loaded as page 1
                        // and replaces the list; page then becomes 2.
                        setAdapter(FastJsonTools.getPersons(json.optString("list"), OrderBean.class));
                        page++;
                        loadingView.showContent();

                    } else {
                        // The empty state is shown only for page 1. On later pages the loaded rows
                        // stay, and an empty list is passed so that nothing is added.
                        if (page == 1) {
                            loadingView.showEmpty();
                        }
                        setAdapter(new ArrayList<OrderBean>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the loading state is lifted and the current rows stay.
                    loadingView.showContent();
                }
                break;
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The empty state appears only when nothing has loaded yet; otherwise the existing
                // rows stay under the toast.
                if (list.size() == 0)
                    loadingView.showEmpty();
                ToastUtil.show(mContext, msg);
                break;
        }
    }

    /**
     * Page 1 replaces the list and a later page appends to it. The adapter is created on the first
     * call; later calls notify either a full refresh for page 1 or a range insert. Example: 10
     * rows plus 5 new ones gives notifyItemRangeInserted(10, 5).
     */
    private void setAdapter(List<OrderBean> arrays) {
        if (page == 1) {
            list.clear();
        }
        list.addAll(arrays);
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<OrderBean>(mContext, list, R.layout.layout_order_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, OrderBean bean, int position, boolean isScrolling) {
                    // Only statuses 1–4 have a label. Other values clear the text a recycled row
                    // may hold.
                    switch (bean.getRefund_status()) {
                        case 1:
                            holder.setText(R.id.txt_order_status, "申请中");
                            break;
                        case 2:
                            holder.setText(R.id.txt_order_status, "退款中");
                            break;
                        case 3:
                            holder.setText(R.id.txt_order_status, "退款完成");
                            break;
                        case 4:
                            holder.setText(R.id.txt_order_status, "退款失败");
                            break;
                        default:
                            holder.setText(R.id.txt_order_status, "");
                            break;
                    }
                    // The order total is the formatted pay_amount.
                    holder.setText(R.id.txt_total_amount, StringUtils.formatDouble(bean.getPay_amount()));
                    // The row's button area is always hidden on this screen.
                    holder.setVisible(R.id.ll_btn, false);
                    // The child list gets a new layout manager and adapter on every bind, over
                    // this order's goods list.
                    RecyclerView childRv = holder.getView(R.id.rv_child);
                    childRv.setNestedScrollingEnabled(false);
                    childRv.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                    // Change animations are turned off in the child list.
                    SimpleItemAnimator animator = (SimpleItemAnimator) childRv.getItemAnimator();
                    animator.setSupportsChangeAnimations(false);
                    childRv.setAdapter(new BaseRecyclerAdapter<OrderBean.ChildBean>(mContext, bean.getList_goods(), R.layout.layout_order_child_item) {
                        @Override
                        public void convert(BaseRecyclerHolder holder, OrderBean.ChildBean childBean, int pos, boolean isScrolling) {
                            // The discount tag is hidden for order_type 100. For other orders it
                            // shows only when the price differs from the discount price.
                            holder.setVisible(R.id.txt_is_discount, bean.getOrder_type() == 100 ? false : childBean.getPrice() == childBean.getDiscount_price() ? false : true);
                            holder.setImage(R.id.iv_image, childBean.getCover_img());
                            holder.setText(R.id.txt_goods_name, childBean.getGoods_name());
                            holder.setText(R.id.txt_num, "×" + childBean.getGoods_num());
                            // The price shown is the discount price, and the tag above marks when
                            // it differs from the list price.
                            holder.setText(R.id.txt_price, StringUtils.formatDouble(childBean.getDiscount_price()));
                            holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    it = new Intent(mContext, OrderDetailActivity.class);
                                    it.putExtra("oid", bean.getOid());
                                    // position is the order's index in the outer list, not the
                                    // goods index pos.
                                    it.putExtra("pos", position);
                                    it.putExtra("isRefund", true);
                                    startActivityForResult(it, Const.REQUESTCODE_0);
                                }
                            });
                        }
                    });

                }
            };
            rv.setAdapter(adapter);
        } else {
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // The new rows occupy the last arrays.size() slots of list, so only those are
                // announced as inserted.
                adapter.notifyItemRangeInserted(list.size() - arrays.size(), arrays.size());
            }
        }

        // The listener is set again on every call. Each one reads the order from list at the
        // tapped position, so the result is the same.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                it = new Intent(mContext, OrderDetailActivity.class);
                it.putExtra("oid", list.get(position).getOid());
                it.putExtra("pos", position);
                it.putExtra("isRefund", true);
                startActivityForResult(it, Const.REQUESTCODE_0);
            }
        });
    }

    @Override
    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
