/*
 * Shows a paged list of member goods under a header card, filled from a POST to
 * mfxapi/member_goods_get. initView prepares the list, the header and the pull listeners. lazyLoad
 * sends the current page number, and handleData takes the reply under the HTTP_REQ_1 code, hands
 * the parsed goods to setAdapter and then advances page. setAdapter reads page to decide whether
 * to replace or append rows, so it must run before that increment. Tapping a goods row opens its
 * detail screen, and tapping the header card opens a web view screen.
 */
package com.solnefen.daishu.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.donkingliang.headerviewadapter.adapter.HeaderViewAdapter;
import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.JDWebviewActivity;
import com.solnefen.daishu.activity.PackageDetailActivity;
import com.solnefen.daishu.base.BaseFragment;
import com.solnefen.daishu.bean.GoodsBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.DisplayUtil;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.ShadowUtils;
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

public class MemberFragment extends BaseFragment {
    private ImmersionBar immersionBar;

    public static MemberFragment getInstance() {
        return new MemberFragment();
    }

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Inflated once in initView with rv as the layout parent but not attached to it; it is added
     * as a header row only when the first reply creates the adapter.
     */
    private View header;
    /**
     * Stays null until the first setAdapter call, which creates it; later calls reuse it and only
     * notify it of changes.
     */
    private BaseRecyclerAdapter<GoodsBean> adapter;
    private HeaderViewAdapter headAdapter;
    /**
     * The adapter is given this same list instance, so clearing or adding to it changes the rows
     * shown, and row clicks index into it.
     */
    private List<GoodsBean> list;
    /**
     * Next page to request: it starts at 1, a refresh resets it to 1, and it goes up by one after
     * each reply with a non-empty list.
     */
    private int page = 1;
    /**
     * The same parameter map is reused for every request; only its page key is written, and each
     * write overwrites the previous value.
     */
    private Map<String, String> map;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar styling set in initView is applied again whenever the fragment becomes
        // visible after being hidden.
        if (!hidden) {
            immersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).statusBarDarkFont(false, 0f).init();
        }
    }

    @Override
    protected void initView(View view) {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).statusBarDarkFont(false, 0f).init();
        // With nested scrolling off, the list does not pass its scroll events to nested-scrolling
        // parents such as the refresh layout.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        list = new ArrayList<>();
        map = new HashMap<>();
        loadingView.showLoading();
        header = LayoutInflater.from(mContext).inflate(R.layout.head_member, rv, false);
        // Header card clicks go to this fragment's onClick, which switches on the iv_card id.
        header.findViewById(R.id.iv_card).setOnClickListener(this);
        // Pull-to-refresh is switched off here; load-more stays on and is what drives paging.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page before loading makes setAdapter clear the list instead of
                // appending to it.
                page = 1;
                lazyLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for whatever page currently holds, which handleData advanced
                // after the last non-empty reply.
                lazyLoad();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The page number is sent as a string, so page 3 is sent as "3".
        map.put("page", "" + page);
        // HTTP_REQ_1: member goods list request
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/member_goods_get", map, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int code, int position, String data, String errorMsg) {
        super.handleData(code, position, data, errorMsg);
        // HTTP_STATUS_ERROR and HTTP_REQ_ERROR are failure responses
        if (code == Const.HTTP_STATUS_ERROR || code == Const.HTTP_REQ_ERROR) {
            // Both indicators are stopped because a failure can answer either a refresh or a
            // load-more.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            loadingView.showContent();
            ToastUtil.show(mContext, errorMsg);
        } else if (code == Const.HTTP_REQ_1) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A missing, null or empty "list" leaves page unchanged, so the next load-more asks
                // for the same page again.
                if (jsonObject.optJSONArray("list") != null && jsonObject.optJSONArray("list").length() > 0) {
                    // setAdapter runs before page++, so it still sees the page that was requested:
                    // with page 1 it replaces the list, and the increment then makes the next
                    // load-more ask for page 2.
                    setAdapter(FastJsonTools.getPersons(jsonObject.optString("list"), GoodsBean.class));
                    page++;
                    loadingView.showContent();
                } else {
                    // An empty result still goes through setAdapter: on page 1 it clears the old
                    // rows, on later pages it adds nothing, and on the first reply it still
                    // creates the adapter so the header appears.
                    setAdapter(new ArrayList<>());
                }
            } catch (JSONException e) {
                // Data that cannot be parsed is handled like an empty result.
                setAdapter(new ArrayList<>());
                e.printStackTrace();
            }
            // Content is shown for every HTTP_REQ_1 response, including empty and unparsable ones.
            loadingView.showContent();
        }
    }

    /**
     * Merges one page of goods into list and updates the rows. The first call builds the row
     * adapter, wraps it in a HeaderViewAdapter that holds the header and attaches it to rv. Later
     * calls only notify the existing adapter: a full change for page 1, an inserted range
     * otherwise.
     */
    private void setAdapter(List<GoodsBean> listTmp) {
        if (page == 1) {
            list.clear();
        }
        list.addAll(listTmp);
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<GoodsBean>(mContext, list, R.layout.layout_member_goods_item) {
                @Override
                public void convert(BaseRecyclerHolder helper, GoodsBean item, int position, boolean isScrolling) {
                    helper.setMargins(R.id.ll_content, mContext, 7, 0, 7, 5);
                    ShadowUtils.setShadow(helper.getView(R.id.ll_content), 10);
                    RelativeLayout.LayoutParams params = helper.getParams(R.id.iv_image);
                    // The image width scales with the screen: the screen width in dp times
                    // 112/375, converted to pixels, so a 375 dp wide screen gets a 112 dp image.
                    // The height keeps a 112:100 ratio with integer division, for example a 336 px
                    // width gives 336*100/112 = 300 px.
                    params.width = DisplayUtil.dip2px(mContext, DisplayUtil.getWidthDP(mContext) * 112 / 375);
                    params.height = params.width * 100 / 112;
                    helper.setParams(R.id.iv_image, params);

                    helper.setCornerImage(R.id.iv_image, item.getCover_img(), 5);
                    helper.setText(R.id.txt_goods_name, item.getGoods_name());
                    helper.setText(R.id.txt_price, StringUtils.formatDouble(item.getPrice()));
                    helper.setText(R.id.txt_sale_num, "已售出" + item.getSale_num() + "件");

                    RoundTextView txt_buy = helper.getView(R.id.txt_buy);
                    ProgressBar progressBar = helper.getView(R.id.progress);
                    // Items with zero stock are drawn in the grey color with an empty bar; all
                    // others use the primary color.
                    if (item.getStock() == 0) {
                        helper.setTextColor(R.id.txt_label, ContextCompat.getColor(mContext, R.color.color_bb));
                        helper.setTextColor(R.id.txt_price, ContextCompat.getColor(mContext, R.color.color_bb));
                        txt_buy.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_bb));
                        helper.setText(R.id.txt_stock_num, "已售馨");
                        progressBar.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progress_1));
                        progressBar.setProgress(0);
                    } else {
                        helper.setTextColor(R.id.txt_label, ContextCompat.getColor(mContext, R.color.colorPrimary));
                        helper.setTextColor(R.id.txt_price, ContextCompat.getColor(mContext, R.color.colorPrimary));
                        txt_buy.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                        helper.setText(R.id.txt_stock_num, "库存" + item.getStock() + "件");
                        progressBar.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progress));
                        // The bar shows remaining stock out of sold plus stock: with 30 sold and
                        // 10 in stock, max is 40 and progress is 10, a quarter full.
                        progressBar.setMax(item.getSale_num() + item.getStock());
                        progressBar.setProgress(item.getStock());
                    }

                }
            };
            headAdapter = new HeaderViewAdapter(adapter);
            headAdapter.addHeaderView(header);
            rv.setAdapter(headAdapter);
        } else {
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // Only the new rows are announced: if the list grew from 10 to 25 items, the range
                // starts at 25 - 15 = 10 and covers 15 items.
                adapter.notifyItemRangeInserted(list.size() - listTmp.size(), listTmp.size());
            }
        }


        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // adapter position includes the header rows
                int pos = rv.getChildAdapterPosition(view) - headAdapter.getHeadersCount();
                // Subtracting the header count turns the row's adapter position into a list index,
                // so with one header the row at position 3 is list item 2. The detail screen gets
                // that item's goods id and is_member_goods set to "1".
                it = new Intent(mContext, PackageDetailActivity.class);
                it.putExtra("goods_id", list.get(pos).getGoods_id());
                it.putExtra("is_member_goods", "1");
                startActivity(it);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the header card id is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.iv_card:
                it = new Intent(mContext, JDWebviewActivity.class);
                startActivity(it);
                break;
        }
    }

    @Override
    protected int setContentViewById() {
        // The layout inflated for this fragment must contain the refreshLayout, loading_view and
        // rv ids, because the bound fields require them.
        return R.layout.fragment_member;
    }
}
