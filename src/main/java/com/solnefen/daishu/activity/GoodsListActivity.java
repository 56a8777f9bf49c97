/*
 * Shows one category's goods as swipeable pages: the category arrives in the intent, its sub
 * categories are fetched from the server, and each becomes a tab with its own GoodsListFragment.
 * initView must run before initData, since the request uses the category id read there, and the
 * pages are only built once the response reaches handleData.
 */
package com.solnefen.daishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.solnefen.daishu.R;
import com.solnefen.daishu.adapter.MyPagerAdapter;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.IndexMenuBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.fragment.GoodsListFragment;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods of one home-menu category: one GoodsListFragment page per sub category.
 */
public class GoodsListActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tablayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Category passed in under the key menuBean; the title, the request and every page read from
     * it.
     */
    private IndexMenuBean menuBean;
    /**
     * Pages in tab order, filled when the sub category list arrives and handed to the pager
     * adapter together with a titles array of the same length.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_list);
    }

    @Override
    public void initView() {
        // The starting intent must carry this extra; without it the title line below throws.
        menuBean = (IndexMenuBean) getIntent().getSerializableExtra("menuBean");
        txtTitle.setText(menuBean.getCate_name());
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("cate_id", menuBean.getCate_id());
        // The reply comes back to handleData with HTTP_REQ_1.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/sub_cate_get", map, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        switch (requestCode) {
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_1:
                try {
                    // A missing or non-array list is treated like an empty one.
                    JSONArray array = new JSONObject(result).optJSONArray("list");
                    int n = array == null ? 0 : array.length();
                    // A category without sub categories shows its own goods on a single page.
                    String[] titles = new String[Math.max(n, 1)];
                    if (n == 0) {
                        titles[0] = menuBean.getCate_name();
                        mFragments.add(GoodsListFragment.getInstance(menuBean.getCate_mode() + "", menuBean.getCate_id()));
                        tabLayout.setVisibility(View.GONE);
                    }
                    // For example, a list of three sub categories gives three titles and three
                    // pages, each filtered by that entry's cate_id and sharing the parent's
                    // cate_mode, with the tab strip left visible.
                    for (int i = 0; i < n; i++) {
                        titles[i] = array.optJSONObject(i).optString("cate_name");
                        mFragments.add(GoodsListFragment.getInstance(menuBean.getCate_mode() + "", array.optJSONObject(i).optString("cate_id")));
                    }
                    viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments, titles));
                    tabLayout.setViewPager(viewPager, titles);
                } catch (JSONException e) {
                    // Malformed JSON leaves the pager without an adapter; only the log records it.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_left})
    public void onClick(View v) {
        // Only the back arrow is routed here.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
