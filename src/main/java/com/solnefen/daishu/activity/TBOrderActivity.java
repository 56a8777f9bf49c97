/*
 * Shows the user's orders as four swipeable tabs, each a TBOrderFragment made for its tab index,
 * with a SlidingTabLayout bound to the pager. The back icon closes the screen, and initData has
 * nothing to load.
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
import com.solnefen.daishu.fragment.TBOrderFragment;

import java.util.ArrayList;

public class TBOrderActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tablayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab order fixes the index each fragment gets: 0 all, 1 pending settlement, 2 settled, 3
     * expired.
     */
    private String[] mTitles = {"全部", "待结算", "已结算", "已失效"};
    private MyPagerAdapter mAdapter;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tb_order);
    }

    @Override
    public void initView() {
        txtTitle.setText("我的订单");
        //初始化页面
        mFragments.clear();
        // The list is cleared first so a repeated initView does not add a second set. One fragment
        // is made per title, so adding a title adds a tab and a page.
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(TBOrderFragment.getInstance(i));
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(mAdapter);
        // Passing the titles again keeps the tab labels in the same order as the adapter's pages.
        tabLayout.setViewPager(viewPager, mTitles);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    /**
     * Only the back icon is bound, and it closes the screen.
     */
    @Override
    @OnClick({R.id.iv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
