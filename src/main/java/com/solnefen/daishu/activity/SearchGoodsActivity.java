/*
 * Searches goods by name and lists the results in pages from search_goods_get. The query lives in
 * goods_name, which is taken from the launching intent and replaced whenever the keyboard's search
 * action is pressed with non-empty text. initData posts the query with the current page.
 * handleData stops both spinners, parses the reply and hands the rows to setAdapter. A new search
 * or a refresh resets page to 1 so the list is replaced, and each non-empty reply advances page so
 * load-more fetches the next one. Tapping a row opens the detail screen chosen by its cate_mode.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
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
import com.solnefen.daishu.widgets.SearchEditText1;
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

/**
 * Goods search: paged results of search_goods_get for the typed name; a row opens its detail.
 */
public class SearchGoodsActivity extends BaseActivity {
    @BindView(R.id.et_search)
    SearchEditText1 etSearch;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Next page to request. At 1, the next reply replaces the list; the value advances only after
     * a reply with rows.
     */
    private int page = 1;
    /**
     * Current query; when it is null or empty, initData sends nothing.
     */
    private String goods_name;
    /**
     * Shared by reference with the adapter, so it is changed in place.
     */
    private List<GoodsBean> list;
    private BaseRecyclerAdapter<GoodsBean> adapter;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_goods);
    }

    @Override
    public void initView() {
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        list = new ArrayList<>();
        loadingView.showLoading();
        // Opened from the search box without a query: nothing is searched until one is typed.
        goods_name = getIntent().getStringExtra("goods_name");
        // Prefills the box with the passed query so the user can see and edit it.
        etSearch.setText(goods_name);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank input only shows a toast and keeps the previous query and results.
                    if (StringUtils.isEmpty(etSearch.getText().toString())) {
                        ToastUtil.show(mContext, "请输入商品名称查询");
                    } else {
                        goods_name = etSearch.getText().toString();
                        // A new query restarts paging so its first reply replaces the old results.
                        page = 1;
                        loadingView.showLoading();
                        initData();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // also runs.
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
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
        // Without a query, the spinners stop and the loading view is cleared at once, so a pull or
        // load-more on an empty search does not wait for a reply that will never come.
        if (StringUtils.isEmpty(goods_name)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            loadingView.showContent();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // Both values are posted as strings, so page 2 is sent as "2".
        map.put("goods_name", goods_name);
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/search_goods_get", map, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        // Stopping both spinners before the switch covers every reply code, including errors.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        switch (requestCode) {
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                // Errors show content rather than the empty view, so rows already listed stay
                // visible.
                loadingView.showContent();
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_1:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // An absent or empty "list" leaves page unchanged. On page 1 this shows the
                    // empty view; on later pages it just ends loading with no new rows.
                    if (jsonObject.optJSONArray("list") != null && jsonObject.optJSONArray("list").length() > 0) {
                        setAdapter(FastJsonTools.getPersons(jsonObject.optString("list"), GoodsBean.class));
                        // For example, a first search with rows sets page to 2, so the next
                        // load-more asks for page 2.
                        page++;
                        loadingView.showContent();
                    } else {
                        if (page == 1)
                            loadingView.showEmpty();
                        // Still called so that on page 1 the previous query's rows are cleared.
                        setAdapter(new ArrayList<GoodsBean>());
                    }
                } catch (JSONException e) {
                    // Bad JSON keeps whatever is listed, unless this was the first page.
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
     * Page 1 replaces the list and later pages append. The adapter and its click listener are
     * built on the first call only and just notified after that.
     */
    private void setAdapter(List<GoodsBean> ls) {
        if (page == 1)
            list.clear();
        list.addAll(ls);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new BaseRecyclerAdapter<GoodsBean>(mContext, list, R.layout.layout_cate_list_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, GoodsBean t, int position, boolean isScrolling) {
                // Same row as the category lists: a square cover 120/375 of the screen width.
                LinearLayout.LayoutParams layoutParams = holder.getParams(R.id.iv_image);
                // On a 375 dp wide screen this gives 120 dp, and on a 414 dp screen about 132 dp,
                // converted to pixels.
                layoutParams.width = DisplayUtil.dip2px(mContext, DisplayUtil.getWidthDP(mContext) * 120 / 375);
                // Height follows width to keep the image square.
                layoutParams.height = layoutParams.width;
                holder.setParams(R.id.iv_image, layoutParams);
                holder.setCornerImage(R.id.iv_image, t.getCover_img(), 5);
                ((TagTextView) holder.getView(R.id.txt_goods_name)).setContentAndTag(t.getGoods_name(), t.getCate_flag());
                holder.setText(R.id.txt_price, StringUtils.formatDouble(t.getDiscount_price()));
                holder.setText(R.id.txt_market_price, "¥" + StringUtils.formatDouble(t.getPrice()));
                holder.setText(R.id.txt_rebate, "现金补贴￥" + StringUtils.formatDouble(t.getCmm_price()));
                // The coupon label is hidden when the amount is 0, but its text is still set.
                holder.setVisible(R.id.txt_coupon, t.getCoupon_amount() != 0);
                holder.setText(R.id.txt_coupon, t.getCoupon_amount() + "元券");
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Mode "4" is a Taobao goods, as in GoodsListFragment.
                if ("4".equals(list.get(position).getCate_mode()))
                    it = new Intent(mContext, TBGoodsDetailActivity.class);
                else
                    it = new Intent(mContext, GoodsDetailActivity.class);
                // Both detail screens take the same "goods_id" extra.
                it.putExtra("goods_id", list.get(position).getGoods_id());
                startActivity(it);
            }
        });
    }

    @Override
    @OnClick({R.id.iv_left})
    public void onClick(View v) {
        // Only the back arrow is bound to this handler.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
