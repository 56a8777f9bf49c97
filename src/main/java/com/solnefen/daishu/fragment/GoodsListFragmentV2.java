/*
 * Shows a paged goods list for one (cate_mode, cate_id) pair with load-more only. Pull-to-refresh
 * is turned off, so a reload has to come from outside through refresh. Load-more and refresh both
 * call lazyLoad, which posts the shared map with the current page. handleData parses the reply,
 * passes the items to setAdapter and advances page. Every reply, failures included, also posts a
 * MessageEvent on the EventBus default bus, so the code that called refresh learns the request has
 * ended.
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
import com.solnefen.daishu.callback.MessageEvent;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListFragmentV2 extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Next page to request. It advances only after a reply with items and is reset only through
     * refresh(true).
     */
    private int page = 1;
    /**
     * Shared request parameters. Only the page entry changes after initView.
     */
    private Map<String, String> map;
    private List<GoodsBean> list;
    private BaseRecyclerAdapter<GoodsBean> adapter;
    private String cate_id;
    /**
     * The value "4" sends item clicks to TBGoodsDetailActivity; any other value sends them to
     * GoodsDetailActivity.
     */
    private String cate_mode;

    public static GoodsListFragmentV2 getInstance(String cate_mode, String cate_id) {
        GoodsListFragmentV2 fragment = new GoodsListFragmentV2();
        Bundle args = new Bundle();
        args.putString("cate_mode", cate_mode);
        args.putString("cate_id", cate_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentViewById() {
        return R.layout.fragment_goods_list_v2;
    }

    @Override
    protected void initView(View contentView) {
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        list = new ArrayList<>();
        map = new HashMap<>();
        if (getArguments() != null) {
            cate_mode = getArguments().getString("cate_mode");
            cate_id = getArguments().getString("cate_id");
        }
        map.put("cate_mode", cate_mode);
        map.put("cate_id", cate_id);

        // With the refresh gesture off, the only ways to load are load-more and the public refresh
        // method. No loading or empty state is shown here.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                lazyLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Public reload entry. refresh(true) starts over at page 1, and the reply replaces the list.
     * refresh(false) requests the current page, which appends when earlier pages have loaded.
     */
    public void refresh(boolean reset) {
        if(reset) {
            page = 1;
        }
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        map.put("page", page + "");
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/cate_goods_get", map, false);
    }

    @Override
    public void handleData(int flag, int position, String response, String msg) {
        super.handleData(flag, position, response, msg);
        // Posted before the switch, so it fires with event code 150 on success, on failure and on
        // an unparsable reply alike.
        EventBus.getDefault().post(new MessageEvent(150, "首页刷新结束"));
        switch (flag) {
            // Tags HTTP_REQ_ERROR and HTTP_STATUS_ERROR are failures: the load-more indicator is closed and msg is shown.
            case Const.HTTP_REQ_ERROR:
            case Const.HTTP_STATUS_ERROR:
                refreshLayout.finishLoadMore();
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_1:
                // Closed before parsing, so a bad reply still stops the load-more animation.
                refreshLayout.finishLoadMore();
                try {
                    JSONObject jo = new JSONObject(response);
                    if (jo.optJSONArray("list") != null && jo.optJSONArray("list").length() > 0) {
                        setAdapter(FastJsonTools.getPersons(jo.optString("list"), GoodsBean.class));
                        // Incremented after setAdapter, which needs page to still be 1 in order to
                        // clear old items after a reset.
                        page++;
                    } else {
                        // An empty page still clears the list when page is 1, so a reset with no
                        // results empties the screen.
                        setAdapter(new ArrayList<GoodsBean>());
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object leaves both the list and page unchanged.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Clears the field list on page 1 and appends otherwise. It then either refreshes the whole
     * adapter or reports the inserted range: for example, 10 new items on top of 20 are inserted
     * at position 20.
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
                    // Square image whose side is 120/375 of the screen width in dp, for example
                    // 120 dp on a 375 dp wide screen.
                    layoutParams.width = DisplayUtil.dip2px(mContext, DisplayUtil.getWidthDP(mContext) * 120 / 375);
                    layoutParams.height = layoutParams.width;
                    holder.setParams(R.id.iv_image, layoutParams);
                    holder.setCornerImage(R.id.iv_image, t.getCover_img(), 5);
                    ((TagTextView) holder.getView(R.id.txt_goods_name)).setContentAndTag(t.getGoods_name(), t.getCate_flag());
                    holder.setText(R.id.txt_price, StringUtils.formatDouble(t.getDiscount_price()));
                    holder.setText(R.id.txt_market_price, "¥" + StringUtils.formatDouble(t.getPrice()));
                    holder.setText(R.id.txt_rebate, "现金补贴￥" + StringUtils.formatDouble(t.getCmm_price()));
                    // The coupon label is hidden when coupon_amount is 0, but its text is still
                    // set.
                    holder.setVisible(R.id.txt_coupon, t.getCoupon_amount() != 0);
                    holder.setText(R.id.txt_coupon, t.getCoupon_amount() + "元券");
                }
            };
            rv.setAdapter(adapter);
        } else {
            if (page == 1)
                adapter.notifyDataSetChanged();
            else
                adapter.notifyItemRangeInserted(this.list.size() - list.size(), list.size());
        }
        // Set again on each call. It reads the current list at click time.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if ("4".equals(cate_mode))
                    it = new Intent(mContext, TBGoodsDetailActivity.class);
                else
                    it = new Intent(mContext, GoodsDetailActivity.class);
                it.putExtra("goods_id", GoodsListFragmentV2.this.list.get(position).getGoods_id());
                startActivity(it);
            }
        });
    }
}
