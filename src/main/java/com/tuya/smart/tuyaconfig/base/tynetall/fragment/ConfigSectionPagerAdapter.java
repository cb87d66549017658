/*
 * Serves a fixed array of add-device pages to a pager, each page paired with the title at the same
 * index. The count comes from the fragments array alone, so titles needs at least as many entries
 * or getPageTitle fails for the later pages.
 */
package com.tuya.smart.tuyaconfig.base.tynetall.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The add-device pages, each under its title.
 */
public class ConfigSectionPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final Fragment[] fragments;

    public ConfigSectionPagerAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // An index outside the array throws; the pager asks only for positions below getCount.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /** The page at index, or null outside the pages. */
    public Fragment getFragment(int index) {
        // With two pages, index -1 or 2 gives null.
        return index >= 0 && index < fragments.length ? fragments[index] : null;
    }
}
