/*
 * Pages fragments the same way, with a parallel title list that supplies tab labels by position.
 */
package com.priretia.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的 Fragment 列表 ViewPager 适配器（用于 TabLayout）
 */
public class MyFragmentPagerAdapter2 extends FragmentPagerAdapter {

    private List<? extends Fragment> mFragments;
    private List<String> mTitles;

    public MyFragmentPagerAdapter2(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the fragment list. With 3 fragments and 2 titles,
        // position 2 gets an empty label instead of an exception.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : "";
    }
}
