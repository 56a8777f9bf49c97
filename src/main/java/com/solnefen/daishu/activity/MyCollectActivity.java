/*
 * Shows a paged list of the user's collected goods, loaded over HTTP, where a row can be opened or
 * removed after a long-press and confirmation. initView builds the shared list, request map,
 * dialog builder and refresh listeners. Each later call to initData posts the current page.
 * Replies come back to handleData by request type, which calls setAdapter to replace or append
 * rows and then advances page. Removing a row sends a request that carries the row's position, and
 * the matching reply takes that row out of the list.
 */
package com.solnefen.daishu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aitsuki.swipe.SwipeItemLayout;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.GoodsBean;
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

import stream.customalert.CustomAlertDialogue;

public class MyCollectActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * The adapter is created on the first reply and then kept. list is its backing list, so every
     * change to list must be followed by a notify call.
     */
    private BaseRecyclerAdapter<GoodsBean> adapter;
    private List<GoodsBean> list;
    /**
     * Reused for every page request; only the "page" key is put, and it is overwritten each time.
     */
    private Map<String, String> map;
    /**
     * Styled once here; each long-press sets a new message and callbacks and builds again.
     */
    private CustomAlertDialogue.Builder alert;
    /**
     * The next page to request. It starts at 1 and is raised only after a reply that has rows.
     */
    private int page = 1;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    public void initView() {
        txtTitle.setText("我的收藏");
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        list = new ArrayList<>();
        map = new HashMap<>();
        alert = new CustomAlertDialogue.Builder(mContext)
                .setStyle(CustomAlertDialogue.Style.DIALOGUE)
                .setCornerRadius(20)
                .setRatio(0.85f)
                .setCancelable(false)
                .setMessageColor(R.color.color_1a)
                .setPositiveColor(R.color.colorPrimary)
                .setNegativeColor(R.color.color_1a);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before the request so that setAdapter clears the old rows when the reply
                // arrives.
                page = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more leaves page as it is, because it already points one past the last page
                // that had rows.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // Example: after two replies with rows, page is 3, so "page"="3" is sent.
        map.put("page", String.valueOf(page));
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/collect_goods_get", map, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int requestType, int position, String resultData, String message) {
        super.handleData(requestType, position, resultData, message);
        try {
            switch (requestType) {
                // Request types HTTP_STATUS_ERROR and HTTP_REQ_ERROR only stop both refresh indicators and show the message.
                case Const.HTTP_STATUS_ERROR:
                case Const.HTTP_REQ_ERROR:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    ToastUtil.show(mContext, message);
                    break;
                case Const.HTTP_REQ_1:
                    // Both indicators are stopped because the reply does not record whether a
                    // pull-to-refresh or a load-more started it.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    JSONObject jsonObject = new JSONObject(resultData);
                    // A missing, non-array or empty "list" all count as no more data.
                    if (jsonObject.optJSONArray("list") != null && jsonObject.optJSONArray("list").length() > 0) {
                        List<GoodsBean> newItems = FastJsonTools.getPersons(jsonObject.optString("list"), GoodsBean.class);
                        setAdapter(newItems);
                        // Raised only here, so after an empty reply the next load-more asks for
                        // the same page again.
                        page++;
                        loadingView.showContent();
                    } else {
                        // The empty view is shown only for page 1. On later pages the rows already
                        // loaded stay visible.
                        if (page == 1) {
                            loadingView.showEmpty();
                        }
                        List<GoodsBean> newItems = new ArrayList<>();
                        // Still called with nothing to add, so that on page 1 the old rows are
                        // cleared and the adapter exists.
                        setAdapter(newItems);
                    }
                    break;
                case Const.HTTP_REQ_3:
                    ToastUtil.show(mContext, message);
                    // position is the index captured at long-press time and is used as an index
                    // into the current list.
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    // After the last row is removed, the screen reloads from page 1, which leads
                    // to the empty view if the server returns no rows.
                    if (list.size() == 0) {
                        page = 1;
                        initData();
                    }
                    break;
            }
        } catch (JSONException e) {
            // When the reply cannot be parsed, page 1 falls back to the empty view and later pages
            // keep the content they already show.
            if (page == 1) {
                loadingView.showEmpty();
            } else {
                loadingView.showContent();
            }
            e.printStackTrace();
        }
    }

    private void setAdapter(List<GoodsBean> newItems) {
        // Page 1 replaces the contents; later pages append to them.
        if (page == 1) {
            list.clear();
        }
        list.addAll(newItems);
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<GoodsBean>(mContext, list, R.layout.layout_collection_swipe_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, GoodsBean item, int position, boolean isScrolling) {
                    // Hides the divider on the last row. Example: with 5 rows, positions 0 to 3
                    // show it and position 4 hides it.
                    holder.setVisible(R.id.line, position != list.size() - 1);
                    holder.setImage(R.id.iv_image, item.getCover_img());
                    holder.setText(R.id.txt_goods_name, item.getGoods_name());
                    holder.setText(R.id.txt_price, "¥" + StringUtils.formatDouble(item.getDiscount_price()));
                    holder.setText(R.id.txt_market_price, "¥" + StringUtils.formatDouble(item.getPrice()));
                    SwipeItemLayout swipeItemLayout = holder.getView(R.id.swipe_layout);
                    // Tapping the right menu only closes the swiped row; removal goes through the
                    // long-press dialog.
                    holder.setOnClickListener(R.id.txt_right_menu, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            swipeItemLayout.close();
                        }
                    });
                }
            };
            rv.setAdapter(adapter);
        } else {
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // Example: 10 rows were shown and 5 are appended, so the size is 15 and the insert
                // starts at 15 - 5 = 10 with a count of 5.
                adapter.notifyItemRangeInserted(list.size() - newItems.size(), newItems.size());
            }
        }
        // Both listeners are set again on every call and replace the earlier ones. They read list
        // at click time, so they match the current rows.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Opens GoodsDetailActivity with the goods_id of the tapped row.
                it = new Intent(mContext, GoodsDetailActivity.class);
                it.putExtra("goods_id", list.get(position).getGoods_id());
                startActivity(it);
            }
        });
        adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, View view, int position) {
                // The shared builder's message and callbacks are replaced on each long-press
                // before build.
                alert.setMessage("确认删除吗？")
                        .setPositiveText("确定")
                        .setNegativeText("取消")
                        .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                            @Override
                            public void OnClick(View view, Dialog dialog) {
                                dialog.dismiss();
                                // A separate local map keeps the paging "page" key out of this
                                // request and keeps goods_id out of later page requests.
                                Map<String, String> map = new HashMap<>();
                                map.put("goods_id", list.get(position).getGoods_id());
                                // position is sent with the request so that handleData case HTTP_REQ_3
                                // knows which row to remove.
                                OkHttpUtils.getInstance().post(MyCollectActivity.this, mContext, Const.HTTP_REQ_3, position, "mfxapi/collect_goods_set", map, true);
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
                return false;
            }
        });
    }

    @Override
    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        // iv_left is the only view bound to this method, and it closes the screen.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
