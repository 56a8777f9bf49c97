/*
 * Shows the user's card list page by page, with pull-to-refresh and load more. initView sets up
 * the list, an empty request map and the refresh handlers. initData posts the current page and is
 * reused by both handlers, and handleData parses the reply, advances page and passes the cards to
 * setAdapter. Page 1 replaces the shown rows while later pages append to them; the only click
 * handled is iv_left, which finishes the activity.
 */
package com.solnefen.daishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.MyCardBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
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

/**
 * 我的卡包
 */

public class MyCardActivity extends BaseActivity{

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Next page to request; pull-to-refresh resets it to 1, and a reply with a non-empty list
     * increments it.
     */
    private int page = 1;
    /**
     * Holds only the page parameter, which is rewritten before each request.
     */
    private Map<String, String> map;
    private BaseRecyclerAdapter<MyCardBean> adapter;
    /**
     * The same list object the adapter displays; setAdapter clears or extends it in place.
     */
    private List<MyCardBean> list;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_card);
    }

    @Override
    public void initView() {
        txtTitle.setText("我的卡包");
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, FullyLinearLayoutManager.VERTICAL, false));
        list = new ArrayList<>();

        map = new HashMap<>();
        loadingView.showLoading();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Refresh reuses initData after resetting page, so it reloads from the first page.
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more keeps page as it is, so after an empty reply it asks for the same page
                // again.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        map.put("page",""+page);
        // The show flag is always false here. HTTP_REQ_1 is the request code that handleData matches.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1,"mfxapi/mycard_list_get",map,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int requestCode, int code, String json, String msg) {
        super.handleData(requestCode, code, json, msg);
        // Codes HTTP_STATUS_ERROR and HTTP_REQ_ERROR take the error path: both refresh animations are stopped, an empty
        // list leaves the loading view for the empty state, and msg is toasted.
        if (requestCode != Const.HTTP_STATUS_ERROR && requestCode != Const.HTTP_REQ_ERROR){
            if (requestCode==Const.HTTP_REQ_1){
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject object = new JSONObject(json);
                    // A missing or empty list array counts as no data rather than an error.
                    if (object.optJSONArray("list")!=null&&object.optJSONArray("list").length()>0){
                        setAdapter(FastJsonTools.getPersons(object.optString("list"),MyCardBean.class));
                        // Example: a first reply with 10 cards sets page to 2, and the next load
                        // more sends page=2.
                        page++;
                        loadingView.showContent();
                    }else {
                        if (page==1){
                            loadingView.showEmpty();
                        }
                        // With page at 1 this clears the old rows, so a refresh that returns
                        // nothing empties the list.
                        setAdapter(new ArrayList<>());
                    }
                } catch (JSONException e) {
                    // Unparseable JSON shows the empty view only on the first page; on later pages
                    // the existing rows stay.
                    if (page==1){
                        loadingView.showEmpty();
                    }else {
                        loadingView.showContent();
                    }
                    e.printStackTrace();
                }
            }
        }else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (list.size() == 0)
                loadingView.showEmpty();
            ToastUtil.show(mContext, msg);
        }
    }

    private void setAdapter(List<MyCardBean> beans){
        // page still holds the number of the page being answered, since handleData increments it
        // only after this call.
        if (page==1){
            list.clear();
        }
        list.addAll(beans);
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<MyCardBean>(mContext, list, R.layout.layout_my_card_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, MyCardBean item, int position, boolean isScrolling) {
                    if (position==0){
                        // Only the first card has a top margin, and every card has a bottom margin
                        // of 10.
                        holder.setMargins(R.id.rl_content,mContext,12,10,12,10);
                    }else {
                        holder.setMargins(R.id.rl_content,mContext,12,0,12,10);
                    }
                    holder.setText(R.id.txt_card_name,item.getProduct_name());
                    holder.setText(R.id.txt_code,"兑换码："+item.getCard_code());
                    holder.setText(R.id.txt_end_time,"截止时间："+item.getDeadline());
                    holder.setText(R.id.txt_order_no,"订单号："+item.getOrder_no());
                    holder.setImage(R.id.iv_logo,item.getLogo_img());
                }
            };
            rv.setAdapter(adapter);
        } else {
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // Example: 10 cards are shown and 6 more arrive, so the list holds 16 and
                // positions 10 to 15 are reported as inserted.
                adapter.notifyItemRangeInserted(list.size()-beans.size(), beans.size());
            }
        }
    }

    /**
     * Only iv_left is wired to this handler, and it closes the screen.
     */
    @OnClick(R.id.iv_left)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
