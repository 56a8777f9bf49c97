/*
 * Shows one status tab of a paged order list. The tab's status and the current page are posted to
 * an order-list endpoint, and handleData turns the reply into rows. Pull-to-refresh resets page to
 * 1 before loading, while load-more reuses the current page. page rises by one only after a
 * non-empty reply. setAdapter must run before page++ because it uses page to choose between
 * replacing and appending rows, and loadingView switches among loading, content and empty
 * according to each reply.
 */
package com.solnefen.daishu.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseFragment;
import com.solnefen.daishu.bean.TbBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.TagTextView;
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

public class TBOrderFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Created on the first setAdapter call with list as its data. Later calls only notify it.
     */
    private BaseRecyclerAdapter<TbBean> adapter;
    /**
     * Rows shown so far across all loaded pages. The list is cleared whenever page 1 arrives
     * again.
     */
    private List<TbBean> list;
    /**
     * Request parameters reused between requests. lazyLoad overwrites both keys each time.
     */
    private Map<String, String> map;
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh, and advances only after a
     * non-empty page arrives.
     */
    private int page = 1;
    /**
     * Read in onCreate from the arguments Bundle that getInstance fills, so a fragment the system
     * recreates keeps it. An instance made with the no-arg constructor sends 0.
     */
    private int status;

    public TBOrderFragment() {
    }

    /**
     * The "status" key written here must match the key onCreate reads.
     */
    public static TBOrderFragment getInstance(int status) {
        TBOrderFragment f = new TBOrderFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        list = new ArrayList<>();
        map = new HashMap<>();
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        // The loading state stays until handleData answers a request.
        loadingView.showLoading();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, so the next reply replaces the rows rather than
                // appending to them.
                page = 1;
                lazyLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more sends the current page value, which already points one past the last
                // page received.
                lazyLoad();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        map.put("page", String.valueOf(page));
        map.put("tabstatus", String.valueOf(status));
        // handleData parses the reply under case HTTP_REQ_1, the same value passed here.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/taobao_order_list_get", map, false);
    }

    @Override
    public void handleData(int eventType, int position, String result, String msg) {
        switch (eventType) {
            // Both cases stop the refresh and load-more indicators, leave the loading state and
            // show msg. The current rows stay as they are.
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingView.showContent();
                ToastUtil.show(mContext, msg);
                break;
            // Both indicators stop first, whatever the body holds.
            case Const.HTTP_REQ_1:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optJSONArray returns null when "list" is absent or not an array. Both that
                    // case and an empty array take the else branch.
                    if (jsonObject.optJSONArray("list") != null && jsonObject.optJSONArray("list").length() > 0) {
                        // optString yields the array's JSON text, which FastJsonTools parses into
                        // TbBean objects.
                        List<TbBean> lists = FastJsonTools.getPersons(jsonObject.optString("list"), TbBean.class);
                        // setAdapter reads page before page++ runs. For example, on the reply to
                        // page 2 it appends rows, and page then becomes 3.
                        setAdapter(lists);
                        page++;
                        loadingView.showContent();
                    } else {
                        // An empty first page shows the empty state. An empty later page keeps the
                        // content and leaves page unchanged, so the next load-more asks for the
                        // same page again.
                        if (page == 1) {
                            loadingView.showEmpty();
                        }
                        // On page 1 this clears the old rows, for example after a refresh that now
                        // returns nothing. On later pages it adds nothing.
                        setAdapter(new ArrayList<>());
                    }
                } catch (JSONException e) {
                    // Invalid JSON leaves the rows and page as they were and only ends the loading
                    // state.
                    e.printStackTrace();
                    loadingView.showContent();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Called from both the success and empty paths, where page is still the page just received.
     */
    private void setAdapter(List<TbBean> lists) {
        if (page == 1) {
            list.clear();
        }
        list.addAll(lists);
        // The first call builds the adapter around list, so it shows every row already added
        // without a notify call.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<TbBean>(mContext, list, R.layout.layout_tb_order_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, TbBean bean, int position, boolean isScrolling) {
                    // Binds one TbBean to a row: image, title with category tag, order number, pay
                    // time, amount, quantity and own commission.
                    holder.setImage(R.id.iv_image, bean.getCover_img());
                    TagTextView txt = holder.getView(R.id.txt_goods_name);
                    txt.setContentAndTag(bean.getOrder_title(), bean.getCate_flag());
                    holder.setText(R.id.txt_order_no, "订单编号：" + bean.getOrder_no());
                    holder.setText(R.id.txt_pay_time, "付款时间：" + bean.getPay_time());
                    holder.setText(R.id.txt_price, "￥ " + StringUtils.formatDouble(bean.getPay_amount()));
                    holder.setText(R.id.txt_num, "×" + bean.getOrder_num());
                    holder.setText(R.id.txt_income, StringUtils.formatDouble(bean.getOrder_self_commission()));
                    // Three known status labels each set the colour of txt_label and txt_income
                    // and the note text. Any other label sets none of them.
                    switch (bean.getTab_status()) {
                        case "待结算":
                            holder.setTextColor(R.id.txt_label, ContextCompat.getColor(mContext, R.color.colorPrimary));
                            holder.setTextColor(R.id.txt_income, ContextCompat.getColor(mContext, R.color.colorPrimary));
                            holder.setText(R.id.txt_desc, "(已付款，确认收货后次月25号可提现）");
                            break;
                        case "已结算":
                            holder.setTextColor(R.id.txt_label, ContextCompat.getColor(mContext, R.color.colorPrimary));
                            holder.setTextColor(R.id.txt_income, ContextCompat.getColor(mContext, R.color.colorPrimary));
                            holder.setText(R.id.txt_desc, "(已结算，可提现）");
                            break;
                        case "已失效":
                            holder.setTextColor(R.id.txt_label, ContextCompat.getColor(mContext, R.color.color_66));
                            holder.setTextColor(R.id.txt_income, ContextCompat.getColor(mContext, R.color.color_66));
                            holder.setText(R.id.txt_desc, "(订单已失效，无法获得佣金）");
                            break;
                    }
                }
            };
            rv.setAdapter(adapter);
        } else {
            if (page == 1) {
                // A new first page replaced every row, so the whole data set is announced as
                // changed.
                adapter.notifyDataSetChanged();
            } else {
                // Only the new rows are announced. With 10 rows shown and 10 more received,
                // list.size() is 20, so 10 items are inserted from position 10.
                adapter.notifyItemRangeInserted(list.size() - lists.size(), lists.size());
            }
        }
    }
}
