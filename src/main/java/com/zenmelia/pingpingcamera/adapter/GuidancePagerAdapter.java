/*
 * Serves the guide pages from a fixed list of fragments. Page i is list.get(i) and the count is
 * the list's size, so the list must be non-null.
 */
package com.zenmelia.pingpingcamera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 引导页的适配器，一页一个 Fragment
 */
public class GuidancePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> list;

    public GuidancePagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
