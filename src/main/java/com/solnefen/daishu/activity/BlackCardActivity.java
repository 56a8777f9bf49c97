/*
 * Shows the card types returned by the card type list request in a two-column grid, with
 * pull-to-refresh. initView prepares the grid and loading view, and initData posts the request.
 * handleData turns the reply or the failure into a loading, empty or content state and rebuilds
 * the adapter. Tapping a card opens CardDetailActivity with that card's name and id. The list
 * field is shared by the response handler, the adapter and the item click, so they always read the
 * same parsed data.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.CardBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyGridLayoutManager;
import com.solnefen.daishu.util.DisplayUtil;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackCardActivity extends BaseActivity {
    @BindView(R.id.txt_title)             TextView txtTitle;
    @BindView(R.id.refreshLayout)         SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading_view)          XLoadingView       loadingView;
    @BindView(R.id.rv)                    RecyclerView       rv;
    private BaseRecyclerAdapter<CardBean> adapter;
    /**
     * Starts empty in initView and is replaced wholesale by each successful response; the item
     * click indexes it by the position the adapter reports.
     */
    private List<CardBean>                list;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_card);
    }

    @Override
    public void initView() {
        txtTitle.setText("黑卡权益");

        // The span count of 2 here must match the 2 given to the spacing decoration, or the gaps
        // are computed for the wrong number of columns.
        rv.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
        rv.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dip2px(mContext, 10), false));

        list = new ArrayList<>();

        // Stays on the loading state until the first response or failure reaches handleData.
        loadingView.showLoading();

        // A pull re-runs the same request; handleData ends the refresh animation in both its
        // success and failure branches.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // Posted with no parameters. The response comes back through handleData as HTTP_REQ_1.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/card_type_list_get", null, false);
    }

    @Override
    public void handleData(int what, int position, String result, String message) {
        // The base class sees every response first, before the cases below.
        super.handleData(what, position, result, message);
        switch (what) {
            // request failures
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                // The refresh is ended on failure as well, so the pull indicator does not keep
                // spinning; with no list yet the loading view gives way to the empty state.
                refreshLayout.finishRefresh();
                // Only an empty list switches to the empty state, so a failed refresh after a good
                // load leaves the earlier cards on screen.
                if (list.size() == 0)
                    loadingView.showEmpty();
                ToastUtil.show(mContext, message);
                break;
            // card type list
            case Const.HTTP_REQ_1:
                // Ending the refresh before parsing means a JSONException below still stops the
                // pull indicator.
                refreshLayout.finishRefresh();
                try {
                    JSONObject object = new JSONObject(result);
                    // The parsed list replaces the old one instead of being appended, so a refresh
                    // never shows duplicates.
                    list = FastJsonTools.getPersons(object.optString("list"), CardBean.class);

                    if (list.size() == 0) {
                        loadingView.showEmpty();
                    } else loadingView.showContent();

                    // A new adapter is built on the new list each time, which keeps the adapter
                    // and the item click reading the same list.
                    setAdapter();
                } catch (JSONException e) {
                    // A malformed reply still leaves the loading state, so the grid is shown with
                    // whatever the adapter was last given.
                    loadingView.showContent();
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showDialog runs on every resume, including the return from CardDetailActivity.
        showDialog();
    }

    private void setAdapter() {
        // Each cell shows the type name and the logo; R.color.transparent is passed as the third
        // image argument.
        adapter = new BaseRecyclerAdapter<CardBean>(mContext, list, R.layout.layout_black_card_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, CardBean item, int position, boolean isScrolling) {
                holder.setText(R.id.txt_card_name, item.getType_name());
                holder.setImage(R.id.iv_logo, item.getLogo_img(), R.color.transparent);
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // it is an inherited field reused for each navigation; the name becomes the detail
                // screen's title and card_type_id selects what it loads.
                it = new Intent(mContext, CardDetailActivity.class);
                it.putExtra("title", list.get(position).getType_name());
                it.putExtra("card_type_id", list.get(position).getCard_type_id());
                startActivity(it);
            }
        });
    }

    @OnClick({R.id.iv_left})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back icon is bound to this method, so any other id does nothing.
        if (id == R.id.iv_left) {
            finish();
        }
    }
}
