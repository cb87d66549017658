/*
 * Supplies the pages of a view pager: a new photo list fragment at position 0 and a new video list
 * fragment at position 1, with the page count fixed by the constructor.
 */
package com.tuya.smart.ipc.localphotovideo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tuya.smart.ipc.localphotovideo.fragment.LocalPhotoFragment;
import com.tuya.smart.ipc.localphotovideo.fragment.LocalVideoFragment;

public class LocalPagerAdapter extends FragmentStatePagerAdapter {
    int itemsTabNum;

    public LocalPagerAdapter(FragmentManager fm, int itemsTabNum) {
        super(fm);
        this.itemsTabNum = itemsTabNum;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null, so itemsTabNum must stay at 2 or less for
        // every page to get a fragment.
        switch (position) {
            case 0:
                return new LocalPhotoFragment();
            case 1:
                return new LocalVideoFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return itemsTabNum;
    }
}
