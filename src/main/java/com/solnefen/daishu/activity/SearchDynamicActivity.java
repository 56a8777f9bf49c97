/*
 * Searches posts by keyword and shows them in a paged, pull-to-refresh list, with delete, like and
 * share actions on each row. Keywords come from the launching intent or the keyboard's search
 * action; getData posts the shared map with the current page, and every reply returns through
 * handleData, which picks a branch by request code. The list branch passes each page to
 * setAdapter, which clears the shared list on page 1, appends the rows and builds the adapter only
 * once, while page advances only after a non-empty page. Delete and like replies, and results from
 * the detail screen, edit that same list by row position and then notify the adapter.
 */
package com.solnefen.daishu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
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
import com.solnefen.daishu.util.WxShareUtils;
import com.solnefen.daishu.widgets.SearchEditText1;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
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

public class SearchDynamicActivity extends BaseActivity {
    @BindView(R.id.et_search)
    SearchEditText1 etSearch;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Next page to request; 1 means the incoming rows replace the list rather than extend it, and
     * setAdapter reads it before handleData increments it.
     */
    private int page = 1;
    private BaseRecyclerAdapter<TrendBean> adapter;
    /**
     * The one backing list handed to the adapter; every branch changes it in place, so the adapter
     * always sees the current rows.
     */
    private List<TrendBean> list;
    /**
     * Reused for every list request; getData overwrites all three keys each time, so no value from
     * an earlier search is left behind.
     */
    private Map<String, String> map;
    /**
     * Built once here and reconfigured on each delete click, so only one confirmation setup exists
     * at a time.
     */
    private CustomAlertDialogue.Builder alert;
    /**
     * Stays null until the intent or the search action sets it; initData reads the intent only
     * while it is null, so a later initData call keeps the typed words.
     */
    private String keywords;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_goods);
    }

    /**
     * getData writes into map, which initView creates, so this must run after initView;
     * onActivityResult also calls it to reload from page 1.
     */
    @Override
    public void initData() {
        // DynamicFragment passes the typed words as "keywords": search with them at once.
        if (keywords == null) {
            keywords = getIntent().getStringExtra("keywords");
            etSearch.setText(keywords);
        }
        // With no "keywords" extra nothing loads until the user triggers the search action.
        if (keywords != null) {
            getData(true);
        }
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.0f).init();
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        list = new ArrayList<>();
        map = new HashMap<>();
        alert = new CustomAlertDialogue.Builder(mContext).setStyle(CustomAlertDialogue.Style.DIALOGUE)
                .setCornerRadius(20)
                .setRatio(0.85f)
                .setCancelable(false)
                .setMessageColor(R.color.color_1a)
                .setPositiveColor(R.color.colorPrimary)
                .setNegativeColor(R.color.color_1a);
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search starts.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//查询的监听
                    keywords = etSearch.getText().toString();
                    // Resetting page makes setAdapter clear the old results instead of appending
                    // the new search to them.
                    page = 1;
                    getData(true);
                }
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down always reloads the first page, replacing the rows shown.
                page = 1;
                getData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is not touched here: handleData has already moved it past the last
                // non-empty page, so this asks for the following one.
                getData(false);
            }
        });
    }

    /*获取列表数据*/
    private void getData(boolean isLoad) {
        // Example: after two non-empty pages page is 3, so a load-more sends "3".
        map.put("page", page + "");
        map.put("keywords", keywords);
        map.put("is_self", "0");
        // Request code HTTP_REQ_1 routes the reply to the list branch in handleData.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/treads_list_get", map, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    /**
     * One callback for every request this screen posts; position carries the row index sent with
     * delete and like requests, which those branches use to find the row.
     */
    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        switch (requestCode) {
            case Const.HTTP_REQ_1:/*动态列表*/
                // Both calls run whatever gesture started the request, so whichever indicator is
                // spinning stops.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing, null or empty "list" leaves page unchanged. The empty state is shown
                    // only for page 1; on later pages the rows already loaded stay visible.
                    if (jsonObject.optJSONArray("list") != null && jsonObject.optJSONArray("list").length() > 0) {
                        setAdapter(FastJsonTools.getPersons(jsonObject.optString("list"), TrendBean.class));
                        page++;
                        loadingView.showContent();
                    } else {
                        if (page == 1)
                            loadingView.showEmpty();
                        // On page 1 this clears the old rows; on a later page it adds nothing and
                        // notifies an empty inserted range.
                        setAdapter(new ArrayList<TrendBean>());
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON leaves list and page unchanged and only sets
                    // which loading-view state is shown.
                    if (page == 1)
                        loadingView.showEmpty();
                    else loadingView.showContent();
                    e.printStackTrace();
                }
                break;
            case Const.HTTP_REQ_2:/*删除动态*/
                ToastUtil.show(mContext, msg);
                // notifyDataSetChanged rebinds every row, so the rows after the removed one get
                // click handlers with their new, shifted positions.
                list.remove(position);
                adapter.notifyDataSetChanged();
                break;
            case Const.HTTP_REQ_3:/*点赞*/
                // The flag is flipped locally from its current value, e.g. 1 becomes 0; if the
                // reply then fails to parse, the flag is flipped but the count keeps its old
                // value.
                if (list.get(position).getIs_praise() == 1) {
                    ToastUtil.show(mContext, "取消点赞");
                    list.get(position).setIs_praise(0);
                } else {
                    ToastUtil.show(mContext, "点赞成功");
                    list.get(position).setIs_praise(1);
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt yields 0 when "praise_num" is absent, so such a reply shows a count
                    // of 0.
                    list.get(position).setPraise_num(object.optInt("praise_num"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyItemChanged(position);
                break;
            case Const.HTTP_REQ_ERROR:
                break;
            // A status error stops both indicators and shows the server message; list and page
            // stay as they were.
            case Const.HTTP_STATUS_ERROR:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.show(mContext, msg);
                break;
        }
    }

    /**
     * Merges one page into list and updates the view. Example: on page 2 with 10 rows loaded and 5
     * new ones, list grows to 15 and notifyItemRangeInserted(10, 5) runs.
     */
    private void setAdapter(List<TrendBean> ls) {
        if (page == 1) list.clear();
        list.addAll(ls);
        // The adapter holds list by reference, so later calls only need to notify it of changes.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<TrendBean>(mContext, list, R.layout.layout_dynamic_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, TrendBean item, int position, boolean isScrolling) {
                    holder.setImage(R.id.iv_avatar, item.getAvatar(),R.mipmap.avatar);
                    RoundTextView textView = holder.getView(R.id.txt_vip);
                    textView.setText(item.getMember_flag());
                    // A flag containing that marker text gets the color_bb badge; every other
                    // flag, including an empty one, gets colorPrimary.
                    if (!StringUtils.isEmpty(item.getMember_flag()) && item.getMember_flag().contains("普通")) {
                        textView.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_bb));
                    } else {
                        textView.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    }
                    holder.setText(R.id.txt_name, item.getNick_name());
                    holder.setText(R.id.txt_time, item.getCreate_time());
                    holder.setText(R.id.txt_title, item.getTreads_title());
                    holder.setSelected(R.id.txt_like_num, item.getIs_praise() == 1);
                    holder.setText(R.id.txt_like_num, item.getPraise_num() + "");
                    // The delete button shows only when the row's uid equals the logged-in uid;
                    // getUid() must not return null here, since equals is called on it.
                    holder.setVisible(R.id.txt_del,item.getUid().equals(LoginUtil.getInfo("uid")));
                    //九宫格图片
                    RecyclerView rv = holder.getView(R.id.rv_img);
                    rv.setNestedScrollingEnabled(false);
                    // A new grid manager and image adapter are set on every bind because holders
                    // are recycled across posts with different images.
                    rv.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
                    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                    // Recycled holders keep their decorations, so without this check the spacing
                    // would be added again on each rebind.
                    if (rv.getItemDecorationCount() == 0) {
                        rv.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dip2px(mContext, 6), false));
                    }
                    BaseRecyclerAdapter<ImgTxtBean> adapter = new BaseRecyclerAdapter<ImgTxtBean>(mContext, item.getList_content(), R.layout.layout_nine_image_item) {
                        @Override
                        public void convert(BaseRecyclerHolder holder, ImgTxtBean item, int position, boolean isScrolling) {
                            LinearLayout.LayoutParams lp = holder.getParams(R.id.iv_image);
                            // Three square cells share the screen width minus 93dp; e.g. a 1080px
                            // screen at density 3 gives (1080 - 279) / 3 = 267px per side.
                            lp.width = (DisplayUtil.getWidthPX(mContext) - DisplayUtil.dip2px(mContext, 93)) / 3;
                            lp.height = lp.width;
                            holder.setParams(R.id.iv_image, lp);
                            holder.setImage(R.id.iv_image, item.getContent());
                        }
                    };
                    rv.setAdapter(adapter);
                    holder.setOnClickListener(R.id.txt_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The shared builder is rewritten on each click, so the positive
                            // handler always belongs to the row clicked last.
                            alert.setMessage("确定删除吗")
                                    .setPositiveText("确定")
                                    .setNegativeText("取消")
                                    .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                                        @Override
                                        public void OnClick(View view, Dialog dialog) {
                                            // The dialog is closed before the request is posted;
                                            // the row itself is removed only when the HTTP_REQ_2
                                            // reply arrives.
                                            dialog.dismiss();
                                            Map<String, String> map = new HashMap<>();
                                            map.put("treads_id", item.getTreads_id());
                                            // The row position goes with the request so that the
                                            // HTTP_REQ_2 branch can remove the right entry.
                                            OkHttpUtils.getInstance().post(SearchDynamicActivity.this, mContext, Const.HTTP_REQ_2, position, "mfxapi/treads_delete_set", map, true);
                                        }
                                    })
                                    .setOnNegativeClicked(new CustomAlertDialogue.OnNegativeClicked() {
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
                            // Sends the opposite of the current like state. The local state
                            // changes only when the HTTP_REQ_3 reply arrives.
                            map.put("is_praise", item.getIs_praise() == 1 ? "0" : "1");
                            OkHttpUtils.getInstance().post(SearchDynamicActivity.this, mContext, Const.HTTP_REQ_3, position, "mfxapi/treads_praise_set", map, true);
                        }
                    });
                    holder.setOnClickListener(R.id.txt_share, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A bottom sheet with two share targets; both decode the same logo and
                            // pass the post's share URL and title, differing only in the second
                            // argument to shareWeb.
                            NiceDialog.init()
                                    .setLayoutId(R.layout.pop_share)
                                    .setConvertListener(new ViewConvertListener() {
                                        @Override
                                        public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                            holder.setOnClickListener(R.id.txt_wx, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
                                                    WxShareUtils.shareWeb(mContext, 1, item.getShare_url(), "动态分享", item.getTreads_title(), bm);

                                                }
                                            });
                                            holder.setOnClickListener(R.id.txt_pyq, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
                                                    WxShareUtils.shareWeb(mContext, 2, item.getShare_url(), "动态分享", item.getTreads_title(), bm);

                                                }
                                            });
                                        }
                                    })
                                    .setHeight(100)
                                    .setOutCancel(true)
                                    .setShowBottom(true)
                                    .show(getSupportFragmentManager());
                        }
                    });
                }
            };
            rv.setAdapter(adapter);
        } else {
            // Page 1 has replaced every row, so the whole set is redrawn; otherwise only the
            // appended tail at the end of list is announced.
            if (page == 1) adapter.notifyDataSetChanged();
            else adapter.notifyItemRangeInserted(list.size() - ls.size(), ls.size());
        }
        // Set again on every call, replacing the previous listener; the detail screen opens with
        // REQUESTCODE_0 and its result comes back to onActivityResult.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                it = new Intent(mContext, DynamicDetailActivity.class);
                // pos lets the detail screen report back which row to remove or update.
                it.putExtra("treads_id", list.get(position).getTreads_id());
                it.putExtra("pos", position);
                startActivityForResult(it, Const.REQUESTCODE_0);
            }
        });
    }

    @OnClick({R.id.iv_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Const.RESULTCODE_0:
                // Reset page before initData so the reload replaces the list; keywords is already
                // set, so the intent is not read again.
                page = 1;
                initData();
                break;
            case Const.RESULTCODE_1:
                if (data != null) {
                    // A missing "pos" extra defaults to 0, which targets the first row.
                    int pos = data.getIntExtra("pos", 0);
                    list.remove(pos);
                    adapter.notifyDataSetChanged();
                }
                break;
            case Const.RESULTCODE_2:
                if (data != null) {
                    int pos = data.getIntExtra("pos", 0);
                    int is_praise = data.getIntExtra("is_praise",0);
                    int praise_num = data.getIntExtra("praise_num",0);
                    // Copies the like state and count from the detail screen so the row matches
                    // without a new request.
                    list.get(pos).setIs_praise(is_praise);
                    list.get(pos).setPraise_num(praise_num);
                    adapter.notifyItemChanged(pos);
                }
                break;
        }
    }
}
