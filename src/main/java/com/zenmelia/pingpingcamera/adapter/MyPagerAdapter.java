/*
 * Serves a ViewPager from two parallel lists. Page i shows fragments.get(i) and is titled
 * titles.get(i).
 */
package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 带标题的 Fragment 适配器：标题给 TabLayout 用
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragments;
    private List<String> titles;

    public MyPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments,
                          List<String> titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Only the fragments list sets the page count, so titles needs an entry for each fragment,
        // or getPageTitle and getTabView fail for the extra pages.
        return fragments.size();
    }

    /**
     * TabLayout.setTabsFromPagerAdapter names its tabs from these titles.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * 自定义 tab 的视图：显示第 position 页的标题
     */
    public View getTabView(int position) {
        // A new, centred, dark grey TextView is made on each call. Nothing here changes its colour
        // when the tab is selected.
        TextView tv = new TextView(context);
        tv.setText(titles.get(position));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }
}
