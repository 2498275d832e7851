package com.zenmelia.pingpingcamera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 首页底部各个 tab 的 Fragment 适配器，页面可以整组替换（如登录后换成对应身份的“我的”）
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    private ArrayList<Fragment> list;
    private OnReloadListener mListener;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.fm = fm;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Every page counts as changed, so notifyDataSetChanged() makes the pager ask for all pages
     * again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 用新的一组 Fragment 替换现有页面
     */
    public void setPagerItems(ArrayList<Fragment> items) {
        if (items != null) {
            // The old fragments leave the FragmentManager first. FragmentPagerAdapter finds a page
            // by its tag, so an old fragment still there would be shown instead of the new one.
            // Fragments the pager never showed were never added, so they need no removal.
            if (list != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : list) {
                    if (f.isAdded()) {
                        ft.remove(f);
                    }
                }
                ft.commitNowAllowingStateLoss();
            }
            list = items;
            notifyDataSetChanged();
        }
    }

    /**
     * A page replaced by setPagerItems has already been removed, so only current pages go through
     * the usual detach.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (list.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * 通知监听者重新加载页面
     */
    public void reLoad() {
        if (mListener != null) {
            mListener.onReload();
        }
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.mListener = listener;
    }

    public interface OnReloadListener {
        void onReload();
    }
}
