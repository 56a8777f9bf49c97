/*
 * Shows the user's addresses with pull-to-refresh and load-more, and lets rows be deleted, edited
 * or added. initData posts the current page number, and the reply comes back to handleData as
 * HTTP_REQ_1. handleData merges the reply into list through setAdapter and advances page only when
 * a non-empty page arrives. Delete confirmation goes through operate, whose request carries the
 * row position back to handleData so the row can be changed or removed locally. Adding or editing
 * opens AddAddressActivity, and a RESULTCODE_0 result reloads from page 1. All these callbacks
 * share and change list, page and adapter.
 */
package com.solnefen.daishu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.MyAddressBean;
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

import stream.customalert.CustomAlertDialogue;

/**
 * Lists the user's addresses page by page. When started with the "isChoose" extra, tapping a row
 * returns that address to the caller with result code RESULTCODE_0.
 */
public class MyAddressActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Holds every loaded address in display order. A reply for page 1 clears it first, and later
     * pages are appended after the existing rows.
     */
    private List<MyAddressBean> list;
    private BaseRecyclerAdapter<MyAddressBean> adapter;
    /**
     * Built once in initView with style and colours only. Each call to operate sets the message,
     * texts and listeners just before showing it.
     */
    private CustomAlertDialogue.Builder alert;
    /**
     * False unless the caller passes the extra, so tapping a row does nothing on a plain visit.
     */
    private boolean isChoose;
    /**
     * The loading view's empty layout. Its own add button opens the same add screen as txt_right.
     */
    View emptyView;
    /**
     * Number of the next page to request. It starts at 1 and rises by one after each non-empty
     * reply, so a load-more asks for the page after the last one that had data.
     */
    private int page = 1;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address);
    }

    @Override
    public void initView() {
        txtTitle.setText("地址管理");
        txtRight.setText("添加");
        // Read once here. The row click listener in setAdapter checks it at click time.
        isChoose = getIntent().getBooleanExtra("isChoose", false);
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        list = new ArrayList<>();

        // The add button in the empty layout is not bound by annotation, so it is wired here to
        // onClick, which handles txt_add_address alongside txt_right.
        emptyView = loadingView.layout(R.layout.empty_address);
        if (emptyView != null) {
            emptyView.findViewById(R.id.txt_add_address).setOnClickListener(this);
        }
        // The spinner stays until the first reply or error reaches handleData.
        loadingView.showLoading();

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
                // Resetting to 1 makes setAdapter clear the old rows when the reply arrives. Until
                // then the old rows stay, so list.size() is not yet zero.
                page = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Keeps the current page, which already points past the last non-empty page
                // loaded.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // The current page is sent as a string. With page 3, the body carries page=3.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/address_list_get", params, false);
    }

    @Override
    public void handleData(int type, int position, String response, String msg) {
        switch (type) {
            // The same handling applies here as for HTTP_STATUS_ERROR below. Neither clears the
            // refresh or load-more indicator.
            case Const.HTTP_REQ_ERROR:
                // A failed first page leaves the loading view as an empty first page does.
                if (list.size() == 0)
                    loadingView.showView(R.layout.empty_address);
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_1:
                // One response serves both gestures, so both indicators are ended and whichever
                // one is running stops.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject js = new JSONObject(response);
                    // A missing, null or empty "list" means no more data, and page is left unchanged.
                    if (js.optJSONArray("list") != null && js.optJSONArray("list").length() > 0) {
                        setAdapter(FastJsonTools.getPersons(js.optString("list"), MyAddressBean.class));
                        // The page counter advances only after the rows are merged. This matters
                        // because setAdapter decides between clearing and appending from the old
                        // value.
                        page++;
                        loadingView.showContent();
                        txtRight.setVisibility(View.VISIBLE);
                    } else {
                        // An empty reply on page 1 means the user has no addresses. On a later
                        // page it only ends load-more, leaving the shown rows and the add button
                        // unchanged.
                        if (page == 1) {
                            loadingView.showView(R.layout.empty_address);
                            txtRight.setVisibility(View.GONE);
                        }
                        // Passing an empty list still runs setAdapter. On page 1 that clears stale
                        // rows. On later pages it notifies an insert of zero rows.
                        setAdapter(new ArrayList<>());
                    }
                } catch (JSONException e) {
                    // A malformed reply leaves page unchanged, so the same page is asked for again
                    // on the next load.
                    if (page == 1) {
                        loadingView.showView(R.layout.empty_address);
                    } else {
                        loadingView.showContent();
                    }
                    e.printStackTrace();
                }
                break;
            case Const.HTTP_REQ_2:
                ToastUtil.show(mContext, msg);
                // Mirrors the value sent in operate: 1 becomes 0 and any other value becomes 1.
                // The badge for that one row is then rebound.
                list.get(position).setIs_default(list.get(position).getIs_default() == 1 ? 0 : 1);
                adapter.notifyItemChanged(position);
                break;
            case Const.HTTP_REQ_3:
                ToastUtil.show(mContext, msg);
                // The position arrives from the request made in operate.
                list.remove(position);
                // Rebinding every row refreshes the positions captured by the delete and edit
                // listeners in convert, which would otherwise point past the removed item.
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    loadingView.showView(R.layout.empty_address);
                    txtRight.setVisibility(View.GONE);
                }
                break;
            case Const.HTTP_STATUS_ERROR:
                if (list.size() == 0)
                    loadingView.showView(R.layout.empty_address);
                ToastUtil.show(mContext, msg);
                break;
        }
    }

    /**
     * Merges one page of results into list and creates the adapter on first use. It must run
     * before page is incremented, because page == 1 is what tells it to clear rather than append.
     */
    private void setAdapter(List<MyAddressBean> result) {
        if (page == 1) {
            list.clear();
        }
        list.addAll(result);
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<MyAddressBean>(mContext, list, R.layout.layout_address_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, final MyAddressBean item, final int position, boolean isScrolling) {
                    // Only the first card gets a top margin of 10. Every card gets 10 below, so
                    // adjacent cards are 10 apart, not 20.
                    if (position == 0) {
                        holder.setMargins(R.id.ll_content, mContext, 16, 10, 16, 10);
                    } else {
                        holder.setMargins(R.id.ll_content, mContext, 16, 0, 16, 10);
                    }
                    holder.setText(R.id.txt_name, item.getReceiver());
                    holder.setText(R.id.txt_phone, item.getReceiver_phone());
                    // The area name and the street detail are joined with no separator.
                    holder.setText(R.id.txt_address, item.getArea_name() + item.getAddress_detail());
                    holder.setVisible(R.id.txt_is_default, item.getIs_default() == 1);
                    holder.setOnClickListener(R.id.txt_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tag 2 selects the delete branch in operate.
                            operate(position, 2);
                        }
                    });

                    holder.setOnClickListener(R.id.txt_edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // onActivityResult ignores the request code and reloads whenever the
                            // result code is RESULTCODE_0.
                            it = new Intent(mContext, AddAddressActivity.class);
                            it.putExtra("isEdit", true);
                            it.putExtra("addressBean", item);
                            startActivityForResult(it, Const.REQUESTCODE_0);
                        }
                    });
                }
            };
            rv.setAdapter(adapter);
        } else {
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // The new rows sit at the end of list. For example, with 10 rows and a page of 5,
                // list now has 15 and the insert starts at 15 - 5 = 10 with a count of 5.
                adapter.notifyItemRangeInserted(list.size() - result.size(), result.size());
            }
        }

        // Registered again on every merge. The address is read from list when the click happens,
        // so the row currently at that position is the one returned.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if (isChoose) {
                    it = new Intent();
                    it.putExtra("addressBean", list.get(position));
                    setResult(Const.RESULTCODE_0, it);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    /**
     * Asks for confirmation, then sends a default toggle (tag 0 or 1, request HTTP_REQ_2) or a delete
     * (any other tag, request HTTP_REQ_3). The shared builder is reconfigured on each call, so the
     * message and listeners always come from the latest call.
     */
    private void operate(final int position, final int tag) {
        String txt = "";
        if (tag == 0) {
            txt = "取消默认地址？";
        } else if (tag == 1) {
            txt = "确定设为默认地址？";
        } else {
            txt = "确定删除地址？";
        }
        alert
                .setMessage(txt)
                .setPositiveText("删除")
                .setNegativeText("取消")
                .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                    @Override
                    public void OnClick(View view, Dialog dialog) {
                        dialog.dismiss();
                        Map<String, String> params = new HashMap<>();
                        // The id is read when the user confirms, from the row at the position
                        // captured when the dialog was opened.
                        params.put("address_id", list.get(position).getAddress_id());
                        if (tag == 0 || tag == 1) {
                            // Sends the opposite of the current flag. Case HTTP_REQ_2 applies the same
                            // flip locally when the response arrives.
                            params.put("is_default", list.get(position).getIs_default() == 1 ? "0" : "1");
                            // The position is passed through so handleData receives it with the
                            // HTTP_REQ_2 response.
                            OkHttpUtils.getInstance().post(MyAddressActivity.this, mContext, Const.HTTP_REQ_2, position, "mfxapi/address_default_set", params, true);
                        } else {
                            OkHttpUtils.getInstance().post(MyAddressActivity.this, mContext, Const.HTTP_REQ_3, position, "mfxapi/address_delete_set", params, true);
                        }
                    }
                }).setOnNegativeClicked(new CustomAlertDialogue.OnNegativeClicked() {
            @Override
            public void OnClick(View view, Dialog dialog) {
                dialog.dismiss();
            }
        }).build();
        alert.show();
    }

    @OnClick({R.id.iv_left, R.id.txt_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // txt_add_address reaches here only through the listener set in initView, since it is
            // not in the @OnClick list.
            case R.id.txt_add_address:
            case R.id.txt_right:
                it = new Intent(mContext, AddAddressActivity.class);
                it.putExtra("isEdit", false);
                startActivityForResult(it, Const.REQUESTCODE_0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULTCODE_0 result reloads from the first page so new or edited addresses show.
        if (resultCode == Const.RESULTCODE_0) {
            page = 1;
            initData();
        }
    }
}
