/*
 * Shows a paged, searchable and date-filterable list of balance records for one reward type.
 * initView builds the request map, the filter pop window, the search box and the pull-to-refresh
 * handlers, and initData fires the first request. Every request goes through getData, which writes
 * the current page into the shared map and posts it. The reply comes back through handleData,
 * which parses the list, advances page and hands the rows to setAdapter. Page 1 replaces the list
 * while later pages append to it, and the shared map carries the keywords and date filters into
 * every later request.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.BalanceBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.dialog.FilterPopWindow;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.SearchEditText;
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

public class MyBalanceListActivity extends BaseActivity{

    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.et_search)
    SearchEditText etSearch;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Next page to request. Search, filter and pull-to-refresh reset it to 1, and it is
     * incremented only after a reply with a non-empty list.
     */
    private int page = 1;
    /**
     * Request parameters shared by all calls; keys set by search or filter stay until they are
     * replaced or removed.
     */
    private Map<String, String> map;
    private BaseRecyclerAdapter<BalanceBean> adapter;
    /**
     * Backing list handed to the adapter; setAdapter changes it in place rather than replacing it.
     */
    private List<BalanceBean> list;
    /**
     * Reward type read from the launching intent, defaulting to 1; it is copied into the map once
     * and not changed afterwards.
     */
    private int type;
    private FilterPopWindow popWindow;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_balance_list);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true,0f)
                .init();
        type = getIntent().getIntExtra("type",1);
        list = new ArrayList<>();
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, FullyLinearLayoutManager.VERTICAL, false));
        map = new HashMap<>();
        map.put("reward_type",""+type);

        popWindow = new FilterPopWindow(mContext, new FilterPopWindow.ChooseCall() {
            @Override
            public void onTimeClick(int type) {
                // This type is the callback's argument, not the activity's reward type. Request
                // code REQUESTCODE_0 is not checked on return; only result code RESULTCODE_0 is.
                it = new Intent(mContext,PickTimeActivity.class);
                it.putExtra("type",type);
                startActivityForResult(it,Const.REQUESTCODE_0);
            }

            @Override
            public void onConfirm(String beginDate, String endDate) {
                // An empty begin date drops the key, so the request no longer filters by it; a
                // non-empty one overwrites the previous value. The end date below follows the same
                // rule.
                if (StringUtils.isEmpty(beginDate)){
                    if (map.containsKey("begin_date")){
                        map.remove("begin_date");
                    }
                }else {
                    map.put("begin_date",beginDate);
                }
                if (StringUtils.isEmpty(endDate)){
                    if (map.containsKey("end_date")){
                        map.remove("end_date");
                    }
                }else {
                    map.put("end_date",endDate);
                }
                // A new filter restarts from page 1 so that setAdapter replaces the old rows
                // instead of appending to them.
                page = 1;
                getData(true);
            }

            @Override
            public void onDismiss() {

            }
        });
        // Built once here; the iv_right click only shows it, anchored under llTop.
        popWindow.createPopup();

        loadingView.showLoading();
        // Only the search action triggers a query, using whatever text is in the box, including
        // empty text. Returning false leaves the event unconsumed.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    map.put("keywords",etSearch.getText().toString());
                    page = 1;
                    getData(true);
                }
                return false;
            }
        });

        // Refresh and load more pass false for the show flag, while search and filter pass true.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more leaves page alone, so it requests the page number left by the last
                // non-empty reply.
                getData(false);
            }
        });
    }

    @Override
    public void initData() {
        getData(false);
    }

    private void getData(boolean show){
        // Example: page 1 returns 10 rows and page becomes 2; load more then sends page=2 with the
        // same keywords and dates.
        map.put("page",""+page);
        // HTTP_REQ_1 is the request code that handleData matches to parse this list.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/reward_list_get",map,show);
    }

    @Override
    public void handleData(int requestCode, int code, String json, String msg) {
        super.handleData(requestCode, code, json, msg);
        // Codes HTTP_STATUS_ERROR and HTTP_REQ_ERROR take the error path: both refresh animations are stopped, an empty list
        // shows the empty view and msg is toasted.
        if (requestCode != Const.HTTP_STATUS_ERROR && requestCode != Const.HTTP_REQ_ERROR){
            if (requestCode==Const.HTTP_REQ_1){
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject object = new JSONObject(json);
                    // A missing or empty list array is treated as no data, not as an error.
                    if (object.optJSONArray("list")!=null&&object.optJSONArray("list").length()>0){
                        setAdapter(FastJsonTools.getPersons(object.optString("list"),BalanceBean.class));
                        // page advances only here, so an empty reply makes the next load more
                        // request the same page again.
                        page++;
                        loadingView.showContent();
                    }else {
                        // On later pages an empty reply leaves the current content shown.
                        if (page==1){
                            loadingView.showEmpty();
                        }
                        // An empty list still clears the rows when page is 1, so a search with no
                        // matches empties the view.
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
            if (list.size()==0){
                loadingView.showEmpty();
            }
            ToastUtil.show(mContext, msg);
        }
    }

    private void setAdapter(List<BalanceBean> beans){
        // page still holds the number of the request being answered, since handleData increments
        // it only after this call.
        if (page==1){
            list.clear();
        }
        list.addAll(beans);
        // The adapter is created on the first call and bound to the same list object, so later
        // calls only need change notifications.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<BalanceBean>(mContext, list, R.layout.layout_balance_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, BalanceBean item, int position, boolean isScrolling) {
                    if (position==0){
                        // Only the first row gets a top margin of 10. Every row has a bottom
                        // margin of 10, so that margin alone spaces the rows.
                        holder.setMargins(R.id.ll_content,mContext,16,10,16,10);
                    }else {
                        holder.setMargins(R.id.ll_content,mContext,16,0,16,10);
                    }
                    // Log types 2, 3, 4 and 5 use the order layout with order number, price,
                    // rebate and quantity; any other type uses the simpler layout with a
                    // description and a signed amount.
                    if (item.getFinance_log_type()==2||item.getFinance_log_type()==3||item.getFinance_log_type()==4||item.getFinance_log_type()==5){//增加订单编号
                        holder.setVisible(R.id.ll_1,true);
                        holder.setVisible(R.id.ll_2,false);
                        holder.setVisible(R.id.txt_price,true);
                        holder.setText(R.id.txt_order_no,"订单编号："+item.getOrder_no());
                        // Timestamps longer than 10 characters are cut to their first 10, and
                        // shorter ones are shown whole.
                        if (item.getCreate_time().length()>10){
                            holder.setText(R.id.txt_time,item.getCreate_time().substring(0,10));
                        }else {
                            holder.setText(R.id.txt_time,item.getCreate_time());
                        }
                        TagTextView tag = holder.getView(R.id.txt_desc);
                        tag.setText(item.getFinance_log_desc()+"-"+item.getOrder_title());
                        holder.setText(R.id.txt_price,StringUtils.formatDouble(item.getPay_amount()));
                        holder.setText(R.id.txt_rebate,"+ "+StringUtils.formatDouble(item.getAmount()));
                        holder.setText(R.id.txt_num,"×"+item.getOrder_num());
                        // An is_valid of 1 shows the expected-rebate label with the rebate in
                        // colorPrimary; any other value shows the invalid-order label with the
                        // rebate in color_33.
                        if (item.getIs_valid()==1){
                            holder.setText(R.id.txt_label,"预计返佣");
                            holder.setTextColor(R.id.txt_rebate, ContextCompat.getColor(mContext,R.color.colorPrimary));
                        }else {
                            holder.setText(R.id.txt_label,"订单失效");
                            holder.setTextColor(R.id.txt_rebate,ContextCompat.getColor(mContext,R.color.color_33));
                        }
                    }else {
                        holder.setVisible(R.id.ll_1,false);
                        holder.setVisible(R.id.ll_2,true);
                        holder.setText(R.id.txt_desc_1,item.getFinance_log_desc());
                        if (item.getCreate_time().length()>10){
                            holder.setText(R.id.txt_receive,item.getCreate_time().substring(0,10));
                        }else {
                            holder.setText(R.id.txt_receive,item.getCreate_time());
                        }
                        // Negative amounts are shown as formatted, while zero and positive amounts
                        // get a leading plus.
                        if (item.getAmount()<0){
                            holder.setText(R.id.txt_amount, StringUtils.formatDouble(item.getAmount()));
                        }else {
                            holder.setText(R.id.txt_amount,"+"+ StringUtils.formatDouble(item.getAmount()));
                        }
                    }
                }
            };
            rv.setAdapter(adapter);
        } else {
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // Example: 10 rows are shown and 8 arrive for page 2, so the list holds 18 and
                // positions 10 to 17 are reported as inserted.
                adapter.notifyItemRangeInserted(list.size()-beans.size(), beans.size());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @OnClick({R.id.txt_cancel, R.id.iv_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                StringUtils.closeKeyBorder(mContext,etSearch);
                finish();
                break;
            case R.id.iv_right:
                popWindow.showAsDropDown(llTop);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code RESULTCODE_0 is handled, and data is assumed non-null then. The returned type
        // and time go back to the pop window.
        if (resultCode == Const.RESULTCODE_0) {
            int type = data.getIntExtra("type",1);
            String time = data.getStringExtra("time");
            popWindow.setTime(type,time);
        }
    }
}
