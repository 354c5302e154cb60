/*
 * Feeds a FragmentPagerAdapter from a caller-supplied fragment list: position n shows
 * pages.get(n), and the page count is the list size.
 */
package com.bradavan.lock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in list order.
 */
public class PageAdapter extends FragmentPagerAdapter {
    /**
     * This is the caller's own list, so changing it changes what the pager reports.
     */
    private final List<Fragment> pages;

    public PageAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
