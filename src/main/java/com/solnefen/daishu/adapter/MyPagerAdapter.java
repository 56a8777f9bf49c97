/*
 * Supplies a ViewPager from a fixed list of fragments, with a parallel array of tab titles.
 */
package com.solnefen.daishu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * description: Fragment分页适配器；页面按setUserVisibleHint懒加载（BaseFragment）
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    /**
     * Indexed by the same position as fragments, so it needs at least as many entries, or
     * getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    private final String[] titles;

    @SuppressWarnings("deprecation")
    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        // The list is kept by reference, not copied, so later changes to it change what getItem
        // and getCount return.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
