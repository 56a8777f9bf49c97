/*
 * Shows a paged list of team members beneath a header that holds a total count and the user's own
 * leader level, with pull-to-refresh and load-more. initData posts the page number, and
 * OkHttpUtils passes the answer to handleData. handleData fills the header and hands the rows to
 * setAdapter, which replaces them on page 1 and appends them otherwise. The level from the latest
 * response is kept in ymd_leader_level, and the row click handler uses it to decide whether to
 * open TeamDetailActivity. initView must run before initData, since it creates the map and list
 * they use.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.MyTeamBean;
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

public class MyTeamActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.txt_level)
    RoundTextView txtLevel;
    @BindView(R.id.txt_total)
    TextView txtTotal;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Backing data for the adapter, which holds this same reference, so every change must be
     * followed by a notify call.
     */
    private List<MyTeamBean> list;

    private Map<String, String> map;

    /**
     * Next page to request; 1 also makes setAdapter clear the old rows, and it grows only after a
     * non-empty page.
     */
    private int page = 1;

    private BaseRecyclerAdapter<MyTeamBean> adapter;

    /**
     * The user's leader level from the latest list response, or an empty string when the field is
     * missing, since optString returns "" then.
     */
    private String ymd_leader_level;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_team);
    }

    @Override
    public void initView() {
        txtTitle.setText("我的团队");
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        list = new ArrayList<>();
        map = new HashMap<>();
        loadingView.showLoading();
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
        map.put("page", "" + page);
        OkHttpUtils.getInstance().post(MyTeamActivity.this, mContext, Const.HTTP_REQ_1, "mfxapi/myteam_list_get", map, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int requestCode, int position, String result, String message) {
        switch (requestCode) {
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Unlike the list branch, an error never shows an empty view and always switches
                // to content, even with no rows.
                loadingView.showContent();
                ToastUtil.show(mContext, message);
                break;
            case Const.HTTP_REQ_1:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject obj = new JSONObject(result);
                    // num is shown as given, and becomes an empty label when missing.
                    txtTotal.setText(obj.optString("num"));
                    // The level label is hidden when the response carries no level.
                    txtLevel.setVisibility(StringUtils.isEmpty(obj.optString("ymd_leader_level")) ? View.GONE : View.VISIBLE);
                    ymd_leader_level = obj.optString("ymd_leader_level");
                    txtLevel.setText(ymd_leader_level);
                    if (obj.optJSONArray("list") != null && obj.optJSONArray("list").length() > 0) {
                        setAdapter(FastJsonTools.getPersons(obj.optString("list"), MyTeamBean.class));
                        // A first page with 20 rows moves page from 1 to 2, so the next load-more
                        // asks for page 2.
                        page++;
                    } else {
                        setAdapter(new ArrayList<>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Content is shown whether or not the JSON parsed, so a parse failure leaves the
                // previous rows and header on screen.
                loadingView.showContent();
                break;
        }
    }

    /**
     * Replaces rows on page 1 and appends otherwise, then creates the adapter on the first call or
     * notifies it on later ones.
     */
    private void setAdapter(List<MyTeamBean> mlist) {
        if (page == 1) {
            list.clear();
        }
        list.addAll(mlist);
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<MyTeamBean>(mContext, list, R.layout.layout_my_team_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, MyTeamBean item, int position, boolean isScrolling) {
                    // The divider is hidden only on the row that is last when bound; e.g. with 10
                    // rows, row 9 has no divider.
                    holder.setVisible(R.id.line, position != list.size() - 1);
                    holder.setText(R.id.txt_name, item.getNick_name());
                    holder.setText(R.id.txt_time, item.getCreate_time());
                    holder.setText(R.id.txt_phone, item.getPhone());
                    holder.setVisible(R.id.txt_level, !StringUtils.isEmpty(item.getYmd_leader_level()));
                    // The arrow is hidden on every row.
                    holder.setVisible(R.id.iv_arrow, false);
                    holder.setText(R.id.txt_level, item.getYmd_leader_level());
                }
            };
            rv.setAdapter(adapter);
        } else {
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // New rows start at the old size; e.g. 10 old plus 5 new inserts 5 rows at 10 and
                // redraws row 9. With an empty page nothing is inserted and the current last row
                // is redrawn.
                adapter.notifyItemRangeInserted(list.size() - mlist.size(), mlist.size());
                // The former last row gets its divider back.
                adapter.notifyItemChanged(list.size() - mlist.size() - 1);
            }
        }
        // The listener is set again on every call and reads list and ymd_leader_level at click
        // time.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // members on the same leader level as the current user are not opened
                if (!StringUtils.isEmpty(ymd_leader_level) && ymd_leader_level.equals(list.get(position).getYmd_leader_level())) {
                    return;
                }
                it = new Intent(mContext, TeamDetailActivity.class);
                // Only the member's uid is passed, and no result is expected back.
                it.putExtra("uid", list.get(position).getUid());
                startActivity(it);
            }
        });
    }

    @Override
    @OnClick(R.id.iv_left)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_left) {
            finish();
        }
    }
}
