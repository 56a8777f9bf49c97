package com.solnefen.daishu.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.GoodsDetailActivity;
import com.solnefen.daishu.activity.GoodsListActivity;
import com.solnefen.daishu.activity.JDWebviewActivity;
import com.solnefen.daishu.activity.MessageActivity;
import com.solnefen.daishu.activity.SearchGoodsActivity;
import com.solnefen.daishu.activity.WebviewActivity;
import com.solnefen.daishu.base.BaseFragment;
import com.solnefen.daishu.bean.BannerBean;
import com.solnefen.daishu.bean.GoodsBean;
import com.solnefen.daishu.bean.IndexMenuBean;
import com.solnefen.daishu.callback.MessageEvent;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyGridLayoutManager;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.DisplayUtil;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.BannerHolderView;
import com.solnefen.daishu.widgets.MyScrollView;
import com.solnefen.daishu.widgets.SearchEditText;
import com.solnefen.daishu.widgets.TagTextView;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: a search box, an auto-turning banner with page dots, a four-column category grid, a
 * list of recommended goods and an unread-message dot. All of it is filled from the response to
 * request HTTP_REQ_1.
 */
public class IndexFragment extends BaseFragment {

    @BindView(R.id.et_search)
    SearchEditText etSearch;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.ll_dot)
    LinearLayout llDot;
    @BindView(R.id.iv_dot)
    View ivDot;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.scroll_view_1)
    ScrollView scrollView1;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader classicsHeader;

    private ImmersionBar immersionBar;
    private int[] icons;
    private List<BannerBean> banners;
    private List<IndexMenuBean> menus;
    private List<GoodsBean> list;
    private BaseRecyclerAdapter<IndexMenuBean> menuAdapter;
    private BaseRecyclerAdapter<GoodsBean> adapter;

    /**
     * Index of the banner dot that is drawn highlighted. onPageSelected reads it to reset that dot
     * before highlighting the new one.
     */
    private int currentIndex;

    public static IndexFragment getInstance() {
        return new IndexFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar style belongs to the activity's window, so it is applied again each time
        // this fragment is shown after being hidden.
        if (!hidden){
            immersionBar.fitsSystemWindows(false)
                    .statusBarDarkFont(false, 0f)
                    .transparentStatusBar()
                    .init();
        }
    }

    @Override
    protected void initView(View view) {
        immersionBar= ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(false)
                .statusBarDarkFont(false, 0f)
                .transparentStatusBar()
                .init();
        banners = new ArrayList<>();
        menus = new ArrayList<>();
        list = new ArrayList<>();

        loadingView.showLoading();
        classicsHeader.setArrowResource(R.mipmap.refresh_arrow_1);
        classicsHeader.setAccentColor(ContextCompat.getColor(mContext,R.color.white));
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (!StringUtils.isEmpty(etSearch.getText().toString())){
                        it = new Intent(mContext, SearchGoodsActivity.class);
                        it.putExtra("goods_name",etSearch.getText().toString());
                        startActivity(it);
                    }else {
                        ToastUtil.show(mContext,"请输入商品名称查询");
                    }
                }
                // Returning false leaves the action unconsumed, so the default handling of the
                // editor still runs after the search page is opened.
                return false;
            }
        });
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.width=DisplayUtil.getWidthPX(mContext)-DisplayUtil.dip2px(mContext,32);
        // Keeps the banner at a 350:168 ratio across the screen minus 32dp. For example, a 1080px
        // screen at density 3 gives 1080 - 96 = 984 wide and 984*168/350 = 472 high. Multiplying
        // before dividing keeps the integer result from truncating early.
        layoutParams.height=layoutParams.width*168/350;
        banner.setLayoutParams(layoutParams);
        // The grid sits inside the outer scroll view, so it must not scroll on its own.
        rvMenu.setNestedScrollingEnabled(false);
        rvMenu.setLayoutManager(new FullyGridLayoutManager(mContext, 4));
        rvMenu.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtil.dip2px(mContext, 10), false));

        icons = new int[]{R.mipmap.index_1, R.mipmap.index_2, R.mipmap.index_3,
                R.mipmap.index_4, R.mipmap.index_5, R.mipmap.index_6,
                R.mipmap.index_7, R.mipmap.index_8
        };

        LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
        // The status bar is transparent and not fitted, so content draws under it. The top bar is
        // stretched by the status bar height to keep its 44dp of content below it.
        rlp.height=DisplayUtil.dip2px(mContext, 44)+ImmersionBar.getStatusBarHeight(getActivity());
        rlTop.setLayoutParams(rlp);

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Keeps the second scroll view at the same offset as the one being scrolled.
                scrollView1.scrollTo(0,scrollY);
                // the top bar fades in while scrolling and turns solid past the header area
                int limit= DisplayUtil.dip2px(mContext,256)-rlp.height;
                float progress=scrollY*1.0f/limit;
                if (scrollY>=limit){
                    rlTop.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    ivDot.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_white_dot));
                }else {
                    rlTop.setBackgroundColor(DisplayUtil.changeAlpha(ContextCompat.getColor(mContext, R.color.white),progress));
                    ivDot.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_red_dot));
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                lazyLoad();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the unread dot reflects messages read on other pages. The reply
        // arrives as request HTTP_REQ_2.
        showDialog();
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_2,"mfxapi/message_unread_get", null, false);
    }

    @Override
    protected void lazyLoad() {
        // Used both for the first load and for pull-to-refresh. The reply arrives as request HTTP_REQ_1.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1,"mfxapi/home_get", null, false);
    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        switch (requestCode){
            case Const.HTTP_REQ_ERROR:
            case Const.HTTP_STATUS_ERROR:
                // Ends the refresh animation so the header does not stay in its refreshing state,
                // and the loading state so the spinner does not stay up.
                refreshLayout.finishRefresh();
                loadingView.showContent();
                break;
            case Const.HTTP_REQ_1:
                // Ends the refresh before parsing, and shows the content after the try block. That
                // way neither step is skipped when the JSON fails to parse.
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    banners = FastJsonTools.getPersons(jsonObject.optString("adv"), BannerBean.class);
                    menus = FastJsonTools.getPersons(jsonObject.optString("cate"), IndexMenuBean.class);
                    list = FastJsonTools.getPersons(jsonObject.optString("recommend_goods"), GoodsBean.class);
                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingView.showContent();
                break;
            case Const.HTTP_REQ_2:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when the field is missing or not a number, so the dot is
                    // hidden in that case too.
                    if (jsonObject.optInt("unread_msg_num")==0){
                        ivDot.setVisibility(View.GONE);
                    }else {
                        ivDot.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Const.HTTP_REQ_3:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    it = new Intent(mContext, JDWebviewActivity.class);
                    it.putExtra("type", 2);
                    it.putExtra("title", "商品列表");
                    it.putExtra("content", jsonObject.optString("jd_url"));
                    startActivity(it);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void setAdapter() {
        llDot.removeAllViews();
        // The dots are rebuilt from scratch and the first one is highlighted, so the tracked index
        // has to start over at 0 to match.
        currentIndex = 0;
        for (int i=0;i<banners.size();i++){
            View view = getLayoutInflater().inflate(R.layout.layout_menu_dot, null);
            llDot.addView(view);
        }
        if (!banners.isEmpty()) {
            ImageView imageView1=llDot.getChildAt(0).findViewById(R.id.v_dot);
            imageView1.setImageResource(R.drawable.lunbo_juxing);
        }
        banner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerHolderView(mContext, banners);
                    }
                }, banners)
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Reset the previous dot first, then highlight the new one, then store its
                        // index. Storing the index earlier would leave the old dot highlighted.
                        ImageView imageView1=llDot.getChildAt(currentIndex).findViewById(R.id.v_dot);
                        imageView1.setImageResource(R.drawable.lunbo_circle);
                        ImageView imageView2=llDot.getChildAt(position).findViewById(R.id.v_dot);
                        imageView2.setImageResource(R.drawable.lunbo_juxing);
                        currentIndex = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                })
                .startTurning(5000)
                .setManualPageable(true);
        banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Type 1 and any unlisted type do nothing. Type 2 passes the banner's content to
                // the web page, while type 3 passes its id instead.
                switch (banners.get(position).getAdv_type()){
                    case 1:
                        break;
                    case 2:
                        it = new Intent(mContext, WebviewActivity.class);
                        it.putExtra("type", 2);
                        it.putExtra("title", banners.get(position).getAdv_name());
                        it.putExtra("content", banners.get(position).getAdv_content());
                        startActivity(it);
                        break;
                    case 3:
                        it = new Intent(mContext, WebviewActivity.class);
                        it.putExtra("type",1);
                        it.putExtra("title",banners.get(position).getAdv_name());
                        it.putExtra("content",banners.get(position).getAdv_id());
                        startActivity(it);
                        break;
                    case 4:
                        it = new Intent(mContext, GoodsDetailActivity.class);
                        it.putExtra("goods_id",banners.get(position).getAdv_content());
                        startActivity(it);
                        break;
                }
            }
        });
        // Adapters are created again on every load, so each one is bound to the lists from the
        // latest response.
        menuAdapter=new BaseRecyclerAdapter<IndexMenuBean>(mContext,menus,R.layout.layout_index_menu_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, IndexMenuBean menuBean, int position, boolean isScrolling) {
                holder.setImage(R.id.iv_icon,menuBean.getCate_img());
                holder.setText(R.id.txt_menu,menuBean.getCate_name());
            }
        };
        rvMenu.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, View v, int position) {
                // Modes 1 and 4 pass the whole bean, so IndexMenuBean has to be Serializable for
                // the cast to succeed. Mode 8 only posts event 100 for another screen to handle.
                // Unlisted modes do nothing.
                switch (menus.get(position).getCate_mode()){
                    case 1:
                    case 4:
                        it =new Intent(mContext, GoodsListActivity.class);
                        it.putExtra("menuBean",(Serializable) menus.get(position));
                        startActivity(it);
                        break;
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                        it=new Intent(mContext,WebviewActivity.class);
                        it.putExtra("type",5);
                        it.putExtra("title",menus.get(position).getCate_name());
                        it.putExtra("content",menus.get(position).getCate_url());
                        startActivity(it);
                        break;
                    case 7:
                        ToastUtil.show(mContext,"敬请期待");
                        break;
                    case 8:
                        EventBus.getDefault().post(new MessageEvent(100, "vip会员"));
                        break;
                }
            }
        });
        adapter=new BaseRecyclerAdapter<GoodsBean>(mContext,list,R.layout.layout_index_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, GoodsBean goods, int position, boolean isScrolling) {
                // Only the first card gets a 10 top margin. Every card has a 10 bottom margin, so
                // the gap between cards stays 10 rather than 20.
                if (position==0){
                    holder.setMargins(R.id.ll_content,mContext,16,10,16,10);
                }else {
                    holder.setMargins(R.id.ll_content,mContext,16,0,16,10);
                }
                holder.setImage(R.id.iv_image,goods.getCover_img());
                TagTextView tvTextView=holder.getView(R.id.txt_goods_name);
                tvTextView.setContentAndTag(goods.getGoods_name(),goods.getCate_flag());
                holder.setText(R.id.txt_price, StringUtils.formatDouble(goods.getDiscount_price()));
                holder.setText(R.id.txt_market_price,"¥"+StringUtils.formatDouble(goods.getPrice()));
                holder.setText(R.id.txt_rebate,"现金补贴￥"+ StringUtils.formatDouble(goods.getCmm_price()));
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, View v, int position) {
                it = new Intent(mContext, GoodsDetailActivity.class);
                it.putExtra("goods_id",list.get(position).getGoods_id());
                startActivity(it);
            }
        });
    }

    /**
     * Tapping the search box opens the search page with no query. A query is passed only from the
     * keyboard's search action.
     */
    @OnClick({R.id.et_search,R.id.iv_msg})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.et_search:
                it=new Intent(mContext,SearchGoodsActivity.class);
                startActivity(it);
                break;
            case R.id.iv_msg:
                it=new Intent(mContext,MessageActivity.class);
                startActivity(it);
                break;
        }
    }

    @Override
    protected int setContentViewById() {
        return R.layout.fragment_index;
    }
}
