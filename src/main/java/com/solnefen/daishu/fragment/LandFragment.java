/*
 * Shows a land listing: a header holding an auto-turning ad banner and a horizontal row of menu
 * entries, above a vertical list of land goods, all fed by one POST to mfxapi/land_home_get.
 * initView prepares the views and inflates the header. lazyLoad sends the request, and
 * pull-to-refresh resets page to 1 before calling it. handleData parses the reply's adv, jgq and
 * land_goods arrays into banners, menus and list. page decides whether setAdapter replaces or
 * appends items, and the first setAdapter call wraps the item adapter in a HeaderViewAdapter so
 * the header sits above the items.
 */
package com.solnefen.daishu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.donkingliang.headerviewadapter.adapter.HeaderViewAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.GoodsDetailActivity;
import com.solnefen.daishu.activity.LandDetailActivity;
import com.solnefen.daishu.activity.WebviewActivity;
import com.solnefen.daishu.base.BaseFragment;
import com.solnefen.daishu.bean.BannerBean;
import com.solnefen.daishu.bean.LandBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.DisplayUtil;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.LandBannerHolderView;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LandFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Wraps adapter, so positions reported by rv count the header and must be offset by
     * getHeadersCount.
     */
    private HeaderViewAdapter headAdapter;
    private BaseRecyclerAdapter<LandBean> adapter;
    /**
     * Inflated once in initView and attached to rv only when setAdapter first builds headAdapter.
     */
    private View header;
    private List<LandBean> list;
    /**
     * A value of 1 makes the next setAdapter replace list instead of appending. It goes up only
     * after a non-empty land_goods array, so after a first load of 5 items page is 2 until the
     * next refresh.
     */
    private int page = 1;
    /**
     * Kept so onHiddenChanged can reapply the status bar style without building it again.
     */
    private ImmersionBar immersionBar;
    private ConvenientBanner banner;
    private List<BannerBean> banners;
    private List<BannerBean> menus;
    private RecyclerView rvMenu;
    private BaseRecyclerAdapter<BannerBean> menuAdapter;

    public static LandFragment getInstance() {
        return new LandFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible, reapplying the white bar with dark font set
        // in initView.
        if (!hidden) {
            immersionBar.fitsSystemWindows(true).statusBarColor(R.color.white)
                    .statusBarDarkFont(true, 0f)
                    .init();
        }
    }

    @Override
    protected void initView(View v) {
        //默认状态栏字体颜色为黑色
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0f)
                .init();
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, FullyLinearLayoutManager.VERTICAL, false));
        banners = new ArrayList<>();
        list = new ArrayList<>();
        loadingView.showLoading();
        // Passing rv as parent with attachToRoot false resolves head_land's layout params without
        // adding the header yet.
        header = LayoutInflater.from(mContext).inflate(R.layout.head_land, rv, false);
        banner = header.findViewById(R.id.banner);
        rvMenu = header.findViewById(R.id.rv_menu);
        rvMenu.setNestedScrollingEnabled(false);
        rvMenu.setLayoutManager(new FullyLinearLayoutManager(mContext, FullyLinearLayoutManager.HORIZONTAL, false));
        // The cast requires banner's parent in head_land to be a LinearLayout; any other parent
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.width = DisplayUtil.getWidthPX(mContext);
        // Keeps a 375:141 width-to-height ratio with integer division; a 1080 px screen gives 1080
        // * 141 / 375 = 406 px.
        layoutParams.height = layoutParams.width * 141 / 375;

        // Paging by scrolling is off, so only pull-to-refresh triggers reloads.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page first makes setAdapter clear the old items when the new reply
                // arrives.
                page = 1;
                lazyLoad();
            }
        });
    }

    /**
     * Also reached from the refresh listener, after page has been reset to 1.
     */
    @Override
    protected void lazyLoad() {
        // Request code HTTP_REQ_1 is the one handleData matches for a successful response.
        OkHttpUtils.getInstance().post(this, mContext,
                Const.HTTP_REQ_1, "mfxapi/land_home_get", null, false);
    }

    @Override
    public void handleData(int type, int position, String result, String msg) {
        // The base class handles the reply before this fragment does; any type other than the two
        // errors and HTTP_REQ_1 is ignored here.
        super.handleData(type, position, result, msg);
        // Types HTTP_STATUS_ERROR and HTTP_REQ_ERROR only stop the refresh spinner, leave the loading state and show msg.
        // The lists are left unchanged.
        if (type == Const.HTTP_STATUS_ERROR || type == Const.HTTP_REQ_ERROR) {
            refreshLayout.finishRefresh();
            loadingView.showContent();
            ToastUtil.show(mContext, msg);
        } else if (type == Const.HTTP_REQ_1) {
            refreshLayout.finishRefresh();
            try {
                JSONObject object = new JSONObject(result);
                // The adv list becomes banners and the jgq list becomes menus, each replacing the
                // previous list, and the banner and menu are rebuilt on every successful reply.
                banners = FastJsonTools.getPersons(object.optString("adv"), BannerBean.class);
                menus = FastJsonTools.getPersons(object.optString("jgq"), BannerBean.class);
                // Must run after both fields are assigned, because the holder creator and click
                // listeners it installs read banners and menus.
                setMenuAdapter();
                // A missing, null or empty land_goods array still calls setAdapter with an empty
                // list, so on page 1 the old items are cleared. page only advances when items arrive.
                if (object.has("land_goods")) {
                    // optJSONArray gives null when the value is not an array, such as a JSON null,
                    // which falls to the empty branch.
                    if (object.optJSONArray("land_goods") != null && object.optJSONArray("land_goods").length() > 0) {
                        // page rises only after setAdapter, so the first load still sees page 1
                        // and clears the list.
                        setAdapter(FastJsonTools.getPersons(object.optString("land_goods"), LandBean.class));
                        page++;
                    } else {
                        setAdapter(new ArrayList<LandBean>());
                    }
                } else {
                    setAdapter(new ArrayList<LandBean>());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply still passes an empty list to setAdapter, which clears the
                // items when page is 1.
                setAdapter(new ArrayList<LandBean>());
            }
            // Loading ends on every HTTP_REQ_1 path, including a parse failure.
            loadingView.showContent();
        }
    }

    private void setMenuAdapter() {
        // Looping is off for exactly one banner and on for any other count, including zero.
        banner.setCanLoop(banners.size() == 1 ? false : true);
        // Pages turn every 5000 ms and can also be swiped by hand; the holder creator passes the
        // current banners list to each holder.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new LandBannerHolderView(mContext, banners);
            }
        }, banners)
                .setPageIndicator(new int[]{R.drawable.lunbo_circle, R.drawable.lunbo_juxing_green})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(5000)
                .setManualPageable(true);
        //设置点击监听事件
        banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // adv_type 2 opens WebviewActivity with type 2 and adv_content; type 3 uses type 1
                // and adv_id; type 4 opens GoodsDetailActivity with adv_content as goods_id; type
                // 1 and unknown values do nothing.
                switch (banners.get(position).getAdv_type()) {
                    case 1://不做处理
                        break;
                    case 2://跳转网页
                        // it is an Intent field inherited from the base class and reused by every
                        // click handler here.
                        it = new Intent(mContext, WebviewActivity.class);
                        it.putExtra("type", 2);
                        it.putExtra("title", banners.get(position).getAdv_name());
                        it.putExtra("content", banners.get(position).getAdv_content());
                        startActivity(it);
                        break;
                    case 3://跳转网页
                        it = new Intent(mContext, WebviewActivity.class);
                        it.putExtra("type", 1);
                        it.putExtra("title", banners.get(position).getAdv_name());
                        it.putExtra("content", banners.get(position).getAdv_id());
                        startActivity(it);
                        break;
                    case 4://跳转商品
                        it = new Intent(mContext, GoodsDetailActivity.class);
                        it.putExtra("goods_id", banners.get(position).getAdv_content());
                        startActivity(it);
                        break;
                }
            }
        });

        // A new menu adapter is built on each successful reply, replacing the one set on rvMenu.
        menuAdapter = new BaseRecyclerAdapter<BannerBean>(mContext, menus, R.layout.layout_land_menu_item) {

            @Override
            public void convert(BaseRecyclerHolder holder, BannerBean menu, int position, boolean isScrolling) {
                // Each entry takes a quarter of the screen width, so four fit across; a 1080 px
                // screen gives 270 px per entry.
                RecyclerView.LayoutParams params = holder.getParams(R.id.ll_content);
                params.width = DisplayUtil.getWidthPX(mContext) / 4;
                holder.setParams(R.id.ll_content, params);
                holder.setImage(R.id.iv, menu.getAdv_img());
                holder.setText(R.id.txt, menu.getAdv_name());
                // The color is applied only when font_color is non-empty; Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                if (!StringUtils.isEmpty(menu.getFont_color())) {
                    holder.setTextColor(R.id.txt, Color.parseColor(menu.getFont_color()));
                }
            }
        };
        rvMenu.setAdapter(menuAdapter);

        menuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View v, int position) {
                // Uses the same adv_type rules as the banner clicks, reading from menus instead of
                // banners.
                switch (menus.get(position).getAdv_type()) {
                    case 1://不做处理
                        break;
                    case 2://跳转网页
                        it = new Intent(mContext, WebviewActivity.class);
                        it.putExtra("type", 2);
                        it.putExtra("title", menus.get(position).getAdv_name());
                        it.putExtra("content", menus.get(position).getAdv_content());
                        startActivity(it);
                        break;
                    case 3://跳转网页
                        it = new Intent(mContext, WebviewActivity.class);
                        it.putExtra("type", 1);
                        it.putExtra("title", menus.get(position).getAdv_name());
                        it.putExtra("content", menus.get(position).getAdv_id());
                        startActivity(it);
                        break;
                    case 4://跳转商品
                        it = new Intent(mContext, GoodsDetailActivity.class);
                        it.putExtra("goods_id", menus.get(position).getAdv_content());
                        startActivity(it);
                        break;
                }
            }
        });
    }

    private void setAdapter(List<LandBean> newList) {
        // page 1 means a fresh load, so earlier items are dropped before the new ones are added.
        if (page == 1) {
            list.clear();
        }
        list.addAll(newList);
        // The adapter is built only once and holds list itself, so later changes to list appear
        // after a notify call.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<LandBean>(mContext, list, R.layout.layout_land_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, LandBean bean, int position, boolean isScrolling) {
                    RelativeLayout.LayoutParams imgParams = holder.getParams(R.id.iv_image);
                    imgParams.width = DisplayUtil.getWidthPX(mContext);
                    imgParams.height = imgParams.width * 136 / 351;
                    holder.setParams(R.id.iv_image, imgParams);
                    holder.setSimpleImage(R.id.iv_image, bean.getCover_img());
                    holder.setText(R.id.txt_price, bean.getPrice());
                    holder.setText(R.id.txt_title, bean.getGoods_name());
                    holder.setVisible(R.id.txt_label, false);
                }
            };
            // The header is added before headAdapter is set on rv, so it shows from the first
            // layout.
            headAdapter = new HeaderViewAdapter(adapter);
            headAdapter.addHeaderView(header);
            rv.setAdapter(headAdapter);
        } else {
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // The inserted range starts at the old size; a list of 10 growing by 5 reports 5
                // items inserted at index 10.
                adapter.notifyItemRangeInserted(list.size() - newList.size(), newList.size());
            }
        }
        // The listener is set again on every call, replacing the previous one.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View v, int position) {//跳转详情
                // rv positions include the header rows, so with one header a child at rv position
                // 3 maps to list index 2.
                int pos = rv.getChildAdapterPosition(v) - headAdapter.getHeadersCount();
                it = new Intent(mContext, LandDetailActivity.class);
                it.putExtra("goods_id", list.get(pos).getGoods_id());
                startActivity(it);
            }
        });
    }

    @Override
    protected int setContentViewById() {
        return R.layout.fragment_land;
    }

    /**
     * Left empty; LandFragment_ViewBinding wires no clicks to this method.
     */
    @Override
    public void onClick(View v) {
    }

}
