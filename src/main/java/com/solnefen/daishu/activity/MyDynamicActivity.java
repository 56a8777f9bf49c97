/*
 * Shows a paged list of posts, requested with is_self set to "1", with pull-to-refresh, load-more,
 * delete and like actions on each row, and a tap that opens the post's detail screen. Every
 * network call goes through OkHttpUtils with a request code, and the answer comes back into
 * handleData, which branches on that code. HTTP_REQ_1 feeds setAdapter, while HTTP_REQ_2 and
 * HTTP_REQ_3 act on the row position sent with the request. The list field is the adapter's
 * backing data, and page sets both the next page to fetch and whether setAdapter replaces or
 * appends rows. onActivityResult applies changes made on the detail screen to the same list.
 * initView must run before initData, because it creates the map and list that both of them use.
 */
package com.solnefen.daishu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.ImgTxtBean;
import com.solnefen.daishu.bean.TrendBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyGridLayoutManager;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.DisplayUtil;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.LoginUtil;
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

public class MyDynamicActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Backing data for the adapter, which holds this same reference, so every add or remove must
     * be followed by a notify call on the adapter.
     */
    private List<TrendBean> list;

    /**
     * One parameter map reused for every list request; each put overwrites the previous page
     * value.
     */
    private Map<String, String> map;

    /**
     * Next page to request; 1 also tells setAdapter to replace rows instead of appending, and it
     * only grows after a non-empty page arrives.
     */
    private int page = 1;

    /**
     * Stays null until the first list response reaches setAdapter, which creates it once and only
     * notifies it afterwards.
     */
    private BaseRecyclerAdapter<TrendBean> adapter;

    /**
     * One builder shared by every delete confirmation; each delete tap resets its texts and
     * listeners before building.
     */
    private CustomAlertDialogue.Builder alert;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_dynamic);
    }

    @Override
    public void initView() {
        txtTitle.setText("我的动态");
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        list = new ArrayList<>();
        map = new HashMap<>();
        alert = new CustomAlertDialogue.Builder(mContext).setStyle(CustomAlertDialogue.Style.DIALOGUE).setCornerRadius(20)
                .setRatio(0.85f).setCancelable(false).setMessageColor(R.color.color_1a).setPositiveColor(R.color.colorPrimary).setNegativeColor(R.color.color_1a);
        // The loading state stays until a response switches it to content or empty.
        loadingView.showLoading();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the coming response replace the rows instead of
                // appending to them.
                page = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page already points past the last page loaded, so no change is needed here.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // The page number is sent as text, e.g. page 3 becomes "3".
        map.put("page", "" + page);
        map.put("is_self", "1");
        // Request code HTTP_REQ_1 routes the response to the list branch of handleData.
        OkHttpUtils.getInstance().post(MyDynamicActivity.this, mContext, Const.HTTP_REQ_1, "mfxapi/treads_list_get", map, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int requestCode, int position, String result, String message) {
        super.handleData(requestCode, position, result, message);
        switch (requestCode) {
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                // Both indicators are finished whichever gesture started the request, so neither
                // is left spinning. An empty list shows the empty view.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (list.size() == 0) {
                    loadingView.showEmpty();
                }
                ToastUtil.show(mContext, message);
                break;
            case Const.HTTP_REQ_1:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject obj = new JSONObject(result);
                    // A missing, null or empty "list" ends paging. setAdapter still runs with an
                    // empty list so a refresh that returns nothing clears the old rows on page 1.
                    if (obj.optJSONArray("list") != null && obj.optJSONArray("list").length() > 0) {
                        // page is raised only after a non-empty page, so a first load of 10 rows
                        // moves page from 1 to 2 and the next load-more asks for page 2.
                        setAdapter(FastJsonTools.getPersons(obj.optString("list"), TrendBean.class));
                        page++;
                        loadingView.showContent();
                    } else {
                        // An empty later page keeps the rows already shown and only the first page
                        // can show the empty view.
                        if (page == 1) {
                            loadingView.showEmpty();
                        }
                        // On a later page this adds nothing and notifies an insert of zero rows.
                        setAdapter(new ArrayList<>());
                    }
                } catch (JSONException e) {
                    // page is left unchanged, so the next load-more asks for the same page again.
                    if (page == 1) {
                        loadingView.showEmpty();
                    } else {
                        loadingView.showContent();
                    }
                    e.printStackTrace();
                }
                break;
            case Const.HTTP_REQ_2:
                ToastUtil.show(mContext, message);
                // position is the row index captured when the row was bound; the full redraw
                // rebinds every row so the positions held by their click listeners shift down too.
                list.remove(position);
                adapter.notifyDataSetChanged();
                break;
            case Const.HTTP_REQ_3:
                // The new like state is worked out from the local flag, not from the response;
                // only the count is taken from the server.
                if (list.get(position).getIs_praise() == 1) {
                    ToastUtil.show(mContext, "取消点赞");
                    list.get(position).setIs_praise(0);
                } else {
                    ToastUtil.show(mContext, "点赞成功");
                    list.get(position).setIs_praise(1);
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    // optInt yields 0 when praise_num is missing.
                    list.get(position).setPraise_num(obj.optInt("praise_num"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyItemChanged(position);
                break;
        }
    }

    /**
     * Replaces the rows on page 1 and appends them otherwise, then creates the adapter on the
     * first call or notifies it on later ones.
     */
    private void setAdapter(List<TrendBean> mlist) {
        if (page == 1) {
            list.clear();
        }
        list.addAll(mlist);
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<TrendBean>(mContext, list, R.layout.layout_dynamic_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, TrendBean item, int position, boolean isScrolling) {
                    holder.setImage(R.id.iv_avatar, item.getAvatar());
                    RoundTextView txt = holder.getView(R.id.txt_vip);
                    txt.setText(item.getMember_flag());
                    // An empty flag or one without 普通 gets the primary color, and any flag
                    // containing 普通 gets the grey color.
                    if (StringUtils.isEmpty(item.getMember_flag()) || !item.getMember_flag().contains("普通")) {
                        txt.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    } else {
                        txt.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_bb));
                    }
                    holder.setText(R.id.txt_name, item.getNick_name());
                    holder.setText(R.id.txt_time, item.getCreate_time());
                    holder.setText(R.id.txt_title, item.getTreads_title());
                    holder.setSelected(R.id.txt_like_num, item.getIs_praise() == 1);
                    holder.setText(R.id.txt_like_num, "" + item.getPraise_num());
                    // The delete action appears only on rows whose uid matches the uid stored by
                    // LoginUtil.
                    holder.setVisible(R.id.txt_del, item.getUid().equals(LoginUtil.getInfo("uid")));
                    // This local rv is the row's image grid and hides the activity's rv field
                    // inside convert.
                    RecyclerView rv = holder.getView(R.id.rv_img);
                    rv.setNestedScrollingEnabled(false);
                    rv.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
                    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                    // Rows are recycled, so without this check each rebind would add one more
                    // spacing decoration and the gaps would grow.
                    if (rv.getItemDecorationCount() == 0) {
                        rv.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dip2px(mContext, 6), false));
                    }
                    // A new image adapter is built on every bind over the item's own content list.
                    BaseRecyclerAdapter<ImgTxtBean> mAdapter = new BaseRecyclerAdapter<ImgTxtBean>(mContext, item.getList_content(), R.layout.layout_nine_image_item) {
                        @Override
                        public void convert(BaseRecyclerHolder holder, ImgTxtBean item, int position, boolean isScrolling) {
                            LinearLayout.LayoutParams params = holder.getParams(R.id.iv_image);
                            // Three tiles share the screen width less 93dp; on a 1080 px screen at
                            // density 3, 93dp is 279 px and (1080 - 279) / 3 gives 267 px per
                            // square tile.
                            params.width = (DisplayUtil.getWidthPX(mContext) - DisplayUtil.dip2px(mContext, 93)) / 3;
                            params.height = params.width;
                            holder.setParams(R.id.iv_image, params);
                            holder.setImage(R.id.iv_image, item.getContent());
                        }
                    };
                    rv.setAdapter(mAdapter);
                    holder.setOnClickListener(R.id.txt_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The shared builder gets new listeners on each tap, so the positive
                            // action captures this row's item and position.
                            alert.setMessage("确定删除吗").setPositiveText("确定").setNegativeText("取消")
                                    .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                                        @Override
                                        public void OnClick(View view, Dialog dialog) {
                                            dialog.dismiss();
                                            Map<String, String> map = new HashMap<>();
                                            map.put("treads_id", item.getTreads_id());
                                            // The captured position travels with the request and
                                            // comes back as handleData's position for HTTP_REQ_2.
                                            OkHttpUtils.getInstance().post(MyDynamicActivity.this, mContext, Const.HTTP_REQ_2, position, "mfxapi/treads_delete_set", map, true);
                                        }
                                    }).setOnNegativeClicked(new CustomAlertDialogue.OnNegativeClicked() {
                                @Override
                                public void OnClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }).build();
                            alert.show();
                        }
                    });
                    holder.setOnClickListener(R.id.txt_like_num, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> map = new HashMap<>();
                            map.put("treads_id", item.getTreads_id());
                            // Sends the inverse of the current state. The local state changes only
                            // in handleData case HTTP_REQ_3.
                            map.put("is_praise", item.getIs_praise() == 1 ? "0" : "1");
                            OkHttpUtils.getInstance().post(MyDynamicActivity.this, mContext, Const.HTTP_REQ_3, position, "mfxapi/treads_praise_set", map, true);
                        }
                    });
                }
            };
            // Outside convert, rv is the activity's main list field.
            rv.setAdapter(adapter);
        } else {
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // Appended rows start at the old size; e.g. 10 rows plus 10 new gives an insert at
                // 10 of 10 rows.
                adapter.notifyItemRangeInserted(list.size() - mlist.size(), mlist.size());
            }
        }
        // The listener is set again on every call and reads list at click time, so it always sees
        // the current rows.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                it = new Intent(mContext, DynamicDetailActivity.class);
                it.putExtra("treads_id", list.get(position).getTreads_id());
                // pos lets the detail screen's result point back at this row.
                it.putExtra("pos", position);
                // The detail screen's answer is handled in onActivityResult by result code only;
                // REQUESTCODE_0 is not checked there.
                startActivityForResult(it, Const.REQUESTCODE_0);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULTCODE_1 removes the post at pos, and RESULTCODE_2 copies back its like state and count.
        switch (resultCode) {
            case Const.RESULTCODE_1:
                if (data != null) {
                    // A missing pos falls back to row 0.
                    int pos = data.getIntExtra("pos", 0);
                    list.remove(pos);
                    adapter.notifyDataSetChanged();
                }
                break;
            case Const.RESULTCODE_2:
                if (data != null) {
                    int pos = data.getIntExtra("pos", 0);
                    int is_praise = data.getIntExtra("is_praise", 0);
                    int praise_num = data.getIntExtra("praise_num", 0);
                    list.get(pos).setIs_praise(is_praise);
                    list.get(pos).setPraise_num(praise_num);
                    adapter.notifyItemChanged(pos);
                }
                break;
        }
    }
}
