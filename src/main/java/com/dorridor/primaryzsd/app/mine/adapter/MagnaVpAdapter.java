/*
 * Serves a fixed list of fragments to a ViewPager, one page per element, in list order.
 */
package com.dorridor.primaryzsd.app.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器, 每页一个 Fragment
 */
public class MagnaVpAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public MagnaVpAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Stored by reference, so edits to the caller's list change the page count and contents
        // seen here.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
