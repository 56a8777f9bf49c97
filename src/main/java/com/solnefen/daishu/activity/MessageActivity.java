/*
 * Shows the user's messages as a paged list from message_list_get, where a tap opens
 * MessageDetailActivity and a long press deletes a message through message_delete_get. initData
 * posts the current page. Every reply comes back through handleData, keyed by request code, which
 * stops the refresh and load-more spinners, switches the loading view between loading, empty and
 * content, and hands parsed rows to setAdapter. The page counter and the list are shared by these
 * steps: refresh resets page to 1 so setAdapter clears the list, and each non-empty page advances
 * page for the next load-more. Deletions come back as HTTP_REQ_2 with the row position attached.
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

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.MessageBean;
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
 * Message centre: paged list, a tap opens the message (and marks it read), a long press deletes.
 */
public class MessageActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Next page to request. It starts at 1 and is reset to 1 by a refresh or by a delete that
     * empties the list. It is incremented only after a reply that carried at least one row. While
     * it is 1, setAdapter replaces the rows rather than appending.
     */
    private int page = 1;
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and the adapter
     * is notified rather than replaced.
     */
    private List<MessageBean> list;
    /**
     * Created on the first setAdapter call and reused afterwards; null until the first list reply
     * has been handled.
     */
    private BaseRecyclerAdapter<MessageBean> adapter;
    /**
     * Builder configured once here and reused for every delete confirmation; each long press sets
     * its message, buttons and callbacks again before building.
     */
    private CustomAlertDialogue.Builder alert;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
    }

    @Override
    public void initView() {
        txtTitle.setText("消息中心");
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        list = new ArrayList<>();
        alert = new CustomAlertDialogue.Builder(mContext)
                .setStyle(CustomAlertDialogue.Style.DIALOGUE)
                .setCornerRadius(20)
                .setRatio(0.85f)
                .setCancelable(false)
                .setMessageColor(R.color.color_1a)
                .setPositiveColor(R.color.colorPrimary)
                .setNegativeColor(R.color.color_1a);
        // The loading view stays in this state until the first reply reaches handleData.
        loadingView.showLoading();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 so setAdapter clears the old rows before adding the
                // new ones.
                page = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps page as the last non-empty reply left it, so it requests the
                // following page.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // Parameters are strings, so page 3 is sent as "3".
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/message_list_get", map, false);
    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        switch (requestCode) {
            // Both error codes stop the spinners so the layout is not left refreshing, and show
            // the empty view only if nothing was loaded before, so rows already on screen stay
            // visible.
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (list.size() == 0)
                    loadingView.showEmpty();
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_1:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or empty "list" array does not advance page, so a later load-more
                    // asks for the same page again.
                    if (jsonObject.optJSONArray("list") != null && jsonObject.optJSONArray("list").length() > 0) {
                        // The array is read back as a string and parsed into MessageBean objects.
                        // Page advances only on this path: a reply with rows for page 2 leaves
                        // page at 3.
                        setAdapter(FastJsonTools.getPersons(jsonObject.optString("list"), MessageBean.class));
                        page++;
                        loadingView.showContent();
                    } else {
                        // An empty first page shows the empty view, while an empty later page
                        // keeps the existing rows.
                        if (page == 1)
                            loadingView.showEmpty();
                        // setAdapter still runs with an empty list, so on page 1 the old rows are
                        // cleared, as after a refresh that returns nothing.
                        setAdapter(new ArrayList<MessageBean>());
                    }
                } catch (JSONException e) {
                    // Unparsable JSON leaves page unchanged and, past the first page, keeps the
                    // rows already shown.
                    if (page == 1)
                        loadingView.showEmpty();
                    else
                        loadingView.showContent();
                    e.printStackTrace();
                }
                break;
            // Delete reply: position is the row index that was sent with the delete request. The
            // row is removed locally without reloading the page.
            case Const.HTTP_REQ_2:
                ToastUtil.show(mContext, msg);
                list.remove(position);
                adapter.notifyDataSetChanged();
                // When the last row is deleted, the first page is fetched again so the screen
                // shows either the server's remaining messages or the empty view.
                if (list.size() == 0) {
                    page = 1;
                    initData();
                }
                break;
        }
    }

    /**
     * Merges one page into list: on page 1 it replaces the contents, on later pages it appends.
     * The adapter and its tap and long-press listeners are built on the first call only; later
     * calls just notify it.
     */
    private void setAdapter(List<MessageBean> ls) {
        if (page == 1)
            list.clear();
        list.addAll(ls);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new BaseRecyclerAdapter<MessageBean>(mContext, list, R.layout.layout_message_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, MessageBean item, int position, boolean isScrolling) {
                // The unread dot shows only when is_read is 0.
                holder.setVisible(R.id.v_dot, item.getIs_read() == 0);
                holder.setText(R.id.txt_msg_title, item.getMsg_title());
                holder.setText(R.id.txt_time, item.getCreate_time());
                holder.setText(R.id.txt_content, item.getMsg_content());
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The server marks it read when the detail is fetched.
                list.get(position).setIs_read(1);
                // Redraws the row at once so the dot disappears without waiting for a reload.
                adapter.notifyItemChanged(position);
                it = new Intent(mContext, MessageDetailActivity.class);
                it.putExtra("msg_id", list.get(position).getMsg_id());
                startActivity(it);
            }
        });
        adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, View view, int position) {
                // The shared builder is refilled on each long press, so the positive callback
                // captures this row's position.
                alert.setMessage("确认删除吗？")
                        .setPositiveText("确定")
                        .setNegativeText("取消")
                        .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                            @Override
                            public void OnClick(View view, Dialog dialog) {
                                dialog.dismiss();
                                Map<String, String> map = new HashMap<>();
                                // The id is read from the row when the user confirms, and position
                                // travels with the request so handleData removes that same row.
                                map.put("msg_id", list.get(position).getMsg_id());
                                OkHttpUtils.getInstance().post(MessageActivity.this, mContext, Const.HTTP_REQ_2, position, "mfxapi/message_delete_get", map, true);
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
                return true;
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
