/*
 * Shows the user's orders as five swipeable tabs, one OrderFragment per title in mTitles, each
 * created with its tab index (0 to 4). initView reads the int extra "type" (default 0) and selects
 * that tab once the ViewPager and SlidingTabLayout are linked. The back arrow finishes the
 * activity.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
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
import com.solnefen.daishu.fragment.OrderFragment;

import java.util.ArrayList;

/**
 * 我的订单页
 */
public class OrderActivity extends BaseActivity {


    @BindView(R.id.tablayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    private MyPagerAdapter mAdapter;

    /**
     * Tab index to open on, taken from the "type" extra; 0 when the extra is absent, so the first
     * tab is shown.
     */
    private int type;


    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private String[] mTitles = {"全部","待付款","待发货","待收货","已完成"};


    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
    }

    @Override
    public void initView() {
        txtTitle.setText("我的订单");

        Intent intent = getIntent();

        type = intent.getIntExtra("type",0);



        // Clearing first keeps exactly one fragment per title if initView runs again on this
        // instance.
        mFragments.clear();
        for (int i=0;i<mTitles.length;i++){
            mFragments.add(OrderFragment.getInstance(i));
        }

        mAdapter = new MyPagerAdapter(getSupportFragmentManager(),mFragments,mTitles);
        viewPager.setAdapter(mAdapter);

        // The tab strip is bound after the adapter is set, with the same titles, so tab i matches
        // page i.
        tabLayout.setViewPager(viewPager,mTitles);

        tabLayout.setCurrentTab(type);

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the base class's showDialog on every resume, the first one included.
        showDialog();
    }

    @OnClick({R.id.iv_left})
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
