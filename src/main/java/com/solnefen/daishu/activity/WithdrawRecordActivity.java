/*
 * Shows the user's withdrawal records a page at a time, with pull-to-refresh, load-more and a
 * year-month filter. initData posts the shared map, holding page and any chosen time_region, under
 * request code HTTP_REQ_1. handleData shows the withdrawn total and passes the parsed rows to
 * setAdapter, which replaces or appends to list depending on page. page is the shared cursor:
 * refresh and a date pick reset it to 1, and each reply with rows advances it. Tapping a row opens
 * WithdrawRecordDetailActivity with that row's finance_apply_id.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.WithdrawRecordBean;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawRecordActivity extends BaseActivity {
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_amount)
    TextView txtAmount;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    private BaseRecyclerAdapter<WithdrawRecordBean> adapter;
    /**
     * Passed to the adapter when it is built; after that it is only cleared and appended to, never
     * reassigned.
     */
    private List<WithdrawRecordBean> list;
    private TimePickerView pvTime;
    /**
     * Next page to request; refresh and a date pick reset it to 1, and each reply that has rows
     * moves it on by one.
     */
    private int page = 1;
    /**
     * Request parameters reused for every call, so a time_region set by the date picker stays in
     * force for later refreshes and load-more.
     */
    private Map<String, String> map;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw_record);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0f).init();

        txtTitle.setText("提现记录");
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        list = new ArrayList<>();
        map = new HashMap<>();

        // Loading stays up until a reply or error switches it to content or the empty view.
        loadingView.showLoading();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 so setAdapter clears the old rows before adding the fresh ones.
                page = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the current page as is; it already points past the last page that
                // returned rows.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        map.put("page", page + "");
        // Request code HTTP_REQ_1 is what handleData matches to parse this response.
        OkHttpUtils.getInstance().post(WithdrawRecordActivity.this, mContext, Const.HTTP_REQ_1, "mfxapi/apply_log_get", map, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int requestCode, int position, String data, String msg) {
        super.handleData(requestCode, position, data, msg);
        switch (requestCode) {
            // Codes HTTP_STATUS_ERROR and HTTP_REQ_ERROR share this handling: both spinners stop, an empty list shows the
            // empty view and the message is shown.
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The empty view appears only when no rows are loaded, so a failed load-more keeps
                // the rows already shown.
                if (list.size() == 0) {
                    loadingView.showEmpty();
                }
                ToastUtil.show(mContext, msg);
                break;

            case Const.HTTP_REQ_1:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optDouble gives NaN when total_amount is missing, and that NaN is what
                    // formatDouble receives.
                    txtAmount.setText("已提现：¥" + StringUtils.formatDouble(jsonObject.optDouble("total_amount")));
                    // optJSONArray returns null when list is absent or not an array, so both cases
                    // take the empty branch.
                    if (jsonObject.optJSONArray("list") != null && jsonObject.optJSONArray("list").length() > 0) {
                        setAdapter(FastJsonTools.getPersons(jsonObject.optString("list"), WithdrawRecordBean.class));
                        // page moves on only after rows arrive and only after setAdapter, which
                        // relies on the old value: on page 1 with 10 rows, list is cleared, filled
                        // with 10, and then page becomes 2.
                        page++;
                        loadingView.showContent();
                    } else {
                        // An empty page 1 shows the empty view; an empty later page keeps the
                        // content and leaves page unchanged, so the next load-more asks for that
                        // page again.
                        if (page == 1) {
                            loadingView.showEmpty();
                        }
                        // Passing an empty list still clears the old rows when page is 1, so a
                        // refresh or date filter with no results empties the list.
                        setAdapter(new ArrayList<WithdrawRecordBean>());
                    }
                } catch (JSONException e) {
                    // A malformed reply shows the empty view only on the first page, and page is
                    // not advanced.
                    if (page == 1) {
                        loadingView.showEmpty();
                    } else {
                        loadingView.showContent();
                    }
                    e.printStackTrace();
                }
                break;
        }
    }

    private void setAdapter(List<WithdrawRecordBean> subList) {
        // Runs before handleData increments page, so page 1 here means a refresh or new filter and
        // the old rows are dropped.
        if (page == 1) {
            list.clear();
        }
        list.addAll(subList);
        // The adapter is built on the first call; later calls only notify it of the changes made
        // to list.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<WithdrawRecordBean>(mContext, list, R.layout.layout_withdraw_record_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, WithdrawRecordBean bean, int position, boolean isScrolling) {
                    holder.setText(R.id.txt_order_no, "提现编码：" + bean.getApply_no());
                    holder.setText(R.id.txt_time, bean.getCreate_time());
                    // acct_type 1 gets the bank-card label; every other value gets the other
                    // label.
                    holder.setText(R.id.txt_desc, "提现-" + (bean.getAcct_type() == 1 ? "银行卡" : "支付宝"));
                    holder.setText(R.id.txt_account, bean.getCard_no());
                    // Status 1 shows the in-progress label with no plus sign, and 2 is a completed
                    // withdrawal with a plus sign. Every other value is treated as failed, showing
                    // the reject reason in the neutral color.
                    if (bean.getApply_status() == 1) {
                        holder.setText(R.id.txt_status, "提现中");
                        holder.setTextColor(R.id.txt_status, Color.parseColor("#F95628"));
                        holder.setVisible(R.id.txt_label, true);
                        holder.setVisible(R.id.txt_reason, false);
                        holder.setText(R.id.txt_amount, StringUtils.formatDouble(bean.getApply_amount()));
                        holder.setTextColor(R.id.txt_amount, Color.parseColor("#F95628"));
                    } else if (bean.getApply_status() == 2) {
                        holder.setText(R.id.txt_status, "已提现");
                        holder.setTextColor(R.id.txt_status, Color.parseColor("#F95628"));
                        holder.setVisible(R.id.txt_label, false);
                        holder.setVisible(R.id.txt_reason, false);
                        holder.setText(R.id.txt_amount, "+" + StringUtils.formatDouble(bean.getApply_amount()));
                        holder.setTextColor(R.id.txt_amount, Color.parseColor("#F95628"));
                    } else {
                        holder.setText(R.id.txt_status, "提现失败");
                        holder.setTextColor(R.id.txt_status, Color.parseColor("#333333"));
                        holder.setVisible(R.id.txt_label, false);
                        holder.setVisible(R.id.txt_reason, true);
                        holder.setText(R.id.txt_reason, "失败理由：" + bean.getReject_reason());
                        holder.setText(R.id.txt_amount, "+" + StringUtils.formatDouble(bean.getApply_amount()));
                        holder.setTextColor(R.id.txt_amount, Color.parseColor("#333333"));
                    }

                }
            };
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    it = new Intent(mContext, WithdrawRecordDetailActivity.class);
                    // position indexes this activity's list, the same list that was handed to the
                    // adapter.
                    it.putExtra("finance_apply_id", list.get(position).getFinance_apply_id());
                    startActivity(it);
                }
            });
        } else {
            // On page 1 the list was just cleared, so the whole set is redrawn.
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // Only the appended tail is announced: with 20 rows after adding 10, the insert
                // starts at 10 and covers 10 items.
                adapter.notifyItemRangeInserted(list.size() - subList.size(), subList.size());
            }
        }
    }


    @Override
    @OnClick({R.id.iv_left, R.id.txt_date})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_date:
                //选中日期
                Calendar selectedDate = Calendar.getInstance();
                //开始时间
                Calendar startDate = Calendar.getInstance();
                //结束时间
                Calendar endDate = Calendar.getInstance();
                // The picker allows fifty years on either side of the current year; months are
                // zero-based, so the range runs from January 1 to December 1.
                startDate.set(selectedDate.get(Calendar.YEAR) - 50, 0, 1);
                endDate.set(selectedDate.get(Calendar.YEAR) + 50, 11, 1);
                pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        txtDate.setText(getTime(date));
                        // A new month restarts paging so the filtered rows replace the current
                        // ones.
                        page = 1;
                        // The stored filter is the yyyy-MM text just shown on txtDate.
                        map.put("time_region", txtDate.getText().toString());
                        initData();
                    }
                }).setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .setLineSpacingMultiplier(3.0f)
                        .setContentTextSize(13)
                        .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
                        .setDividerColor((ContextCompat.getColor(this, R.color.colorPrimary)))
                        .setCancelColor((ContextCompat.getColor(this, R.color.color_99)))
                        .setSubmitColor((ContextCompat.getColor(this, R.color.colorPrimary)))
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .setLabel("年", "月", "", "", "", "")
                        .isCenterLabel(false)
                        .build();
                pvTime.show();
                break;
        }
    }

    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }
}
