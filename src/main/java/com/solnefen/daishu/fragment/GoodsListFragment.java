/*
 * Shows a paged list of goods for one (cate_mode, cate_id) pair and opens a detail screen when an
 * item is tapped. initView fills a shared request map from the fragment arguments. Pull-to-refresh
 * resets page to 1 and load-more keeps it; both then call lazyLoad, which posts the map with the
 * current page. The reply comes back through handleData, which parses the "list" array, passes it
 * to setAdapter and advances page. setAdapter keeps one growing list behind one adapter, replacing
 * its contents on page 1 and appending on later pages.
 */
package com.solnefen.daishu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.GoodsDetailActivity;
import com.solnefen.daishu.activity.TBGoodsDetailActivity;
import com.solnefen.daishu.base.BaseFragment;
import com.solnefen.daishu.bean.GoodsBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.DisplayUtil;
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

public class GoodsListFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Next page number to request, starting at 1. It advances only after a reply with a non-empty
     * list, so an empty or failed page is requested again on the next load-more.
     */
    private int page = 1;
    /**
     * Request parameters shared by every call. cate_mode and cate_id are put in once in initView,
     * and only the page entry changes between requests.
     */
    private Map<String, String> map;
    /**
     * Backing list the adapter reads. It is cleared on page 1 and appended to afterwards, and item
     * clicks index into it by position.
     */
    private List<GoodsBean> list;
    /**
     * Created on the first setAdapter call and reused for every later page.
     */
    private BaseRecyclerAdapter<GoodsBean> adapter;
    private String cate_id;
    /**
     * Also picks the detail screen on item click: the value "4" opens TBGoodsDetailActivity, and
     * any other value, null included, opens GoodsDetailActivity.
     */
    private String cate_mode;

    /**
     * The two values are kept in the arguments, so a fragment the system recreates keeps them.
     * initView copies them into the request map.
     */
    public static GoodsListFragment getInstance(String cate_mode, String cate_id) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        args.putString("cate_mode", cate_mode);
        args.putString("cate_id", cate_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentViewById() {
        return R.layout.fragment_goods_list;
    }

    @Override
    protected void initView(View contentView) {
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        list = new ArrayList<>();
        map = new HashMap<>();
        // Without arguments both values stay null, and they are still put into the map as null
        // entries.
        if (getArguments() != null) {
            cate_mode = getArguments().getString("cate_mode");
            cate_id = getArguments().getString("cate_id");
        }
        map.put("cate_mode", cate_mode);
        map.put("cate_id", cate_id);
        // The loading state stays until the first reply arrives, when handleData switches to the
        // content or empty view.
        loadingView.showLoading();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With page reset, setAdapter clears the old items when the reply arrives, so
                // pull-to-refresh replaces the list rather than appending to it.
                page = 1;
                lazyLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is left as it is, so this requests the page after the last one that
                // returned items.
                lazyLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void lazyLoad() {
        // The request tag HTTP_REQ_1 must match the case in handleData that parses the list.
        map.put("page", page + "");
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/cate_goods_get", map, false);
    }

    @Override
    public void handleData(int flag, int position, String response, String msg) {
        super.handleData(flag, position, response, msg);
        switch (flag) {
            // Tags HTTP_REQ_ERROR and HTTP_STATUS_ERROR are failure paths. Both indicators are closed because either a
            // refresh or a load-more may have started the request; the loading state ends too.
            case Const.HTTP_REQ_ERROR:
            case Const.HTTP_STATUS_ERROR:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingView.showContent();
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_1:
                // Closed before parsing, so a malformed reply still ends the refresh and load-more
                // animations.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject jo = new JSONObject(response);
                    // An absent, null or empty "list" counts as no more data.
                    if (jo.optJSONArray("list") != null && jo.optJSONArray("list").length() > 0) {
                        setAdapter(FastJsonTools.getPersons(jo.optString("list"), GoodsBean.class));
                        // Incremented after setAdapter because setAdapter checks page == 1 to
                        // decide whether this reply replaces the list. For example, the first
                        // reply runs with page 1 and clears the list, and page then becomes 2.
                        page++;
                        loadingView.showContent();
                    } else {
                        if (page == 1)
                            loadingView.showEmpty();
                        // An empty list still goes through setAdapter. On page 1 this clears stale
                        // items; on later pages it inserts nothing and the visible items stay.
                        setAdapter(new ArrayList<GoodsBean>());

                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object shows the empty view only when nothing has
                    // loaded yet. On later pages the existing items stay visible.
                    if (page == 1)
                        loadingView.showEmpty();
                    else
                        loadingView.showContent();
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Merges one page of items into the field list and tells the adapter what changed. The
     * parameter shadows the field, which is why the field is always reached as this.list.
     */
    private void setAdapter(List<GoodsBean> list) {
        if (page == 1)
            this.list.clear();
        this.list.addAll(list);
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<GoodsBean>(mContext, this.list, R.layout.layout_cate_list_item) {

                @Override
                public void convert(BaseRecyclerHolder holder, GoodsBean t, int position, boolean isScrolling) {

                    LinearLayout.LayoutParams layoutParams = holder.getParams(R.id.iv_image);
                    // The image side scales with screen width at 120 per 375 dp, so a 375 dp wide
                    // screen gives 120 dp, which dip2px converts to pixels. The height copies the
                    // width to keep the image square.
                    layoutParams.width = DisplayUtil.dip2px(mContext, DisplayUtil.getWidthDP(mContext) * 120 / 375);
                    layoutParams.height = layoutParams.width;
                    holder.setParams(R.id.iv_image, layoutParams);
                    holder.setCornerImage(R.id.iv_image, t.getCover_img(), 5);
                    ((TagTextView) holder.getView(R.id.txt_goods_name)).setContentAndTag(t.getGoods_name(), t.getCate_flag());
                    holder.setText(R.id.txt_price, StringUtils.formatDouble(t.getDiscount_price()));
                    holder.setText(R.id.txt_market_price, "¥" + StringUtils.formatDouble(t.getPrice()));
                    holder.setText(R.id.txt_rebate, "现金补贴￥" + StringUtils.formatDouble(t.getCmm_price()));
                    // The coupon label is hidden when coupon_amount is 0, but its text is set
                    // either way.
                    holder.setVisible(R.id.txt_coupon, t.getCoupon_amount() != 0);
                    holder.setText(R.id.txt_coupon, t.getCoupon_amount() + "元券");
                }
            };
            rv.setAdapter(adapter);
        } else {
            // On page 1 the whole list may have changed, so the adapter is told to refresh
            // everything. Later pages only append: 20 items plus 10 new gives size 30 and an
            // insert of 10 at position 20.
            if (page == 1)
                adapter.notifyDataSetChanged();
            else
                adapter.notifyItemRangeInserted(this.list.size() - list.size(), list.size());
        }
        // The listener is set again on every call. It reads this.list at click time, so the
        // position maps to the current item.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if ("4".equals(cate_mode))
                    it = new Intent(mContext, TBGoodsDetailActivity.class);
                else
                    it = new Intent(mContext, GoodsDetailActivity.class);
                it.putExtra("goods_id", GoodsListFragment.this.list.get(position).getGoods_id());
                startActivity(it);
            }
        });
    }
}
