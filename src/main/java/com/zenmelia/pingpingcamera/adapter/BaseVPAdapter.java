package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager 适配器的基类：子类只写 instantiateItem（把页面加进 container 并返回它）
 *
 * defaultImageRes is kept for subclasses as their placeholder image id; -1 means none.
 */
public abstract class BaseVPAdapter<T> extends PagerAdapter {

    protected ArrayList<T> mList;
    protected Context mContext;
    protected OnCustomListener listener;
    protected int defaultImageRes;

    public BaseVPAdapter(ArrayList<T> list, Context context, int defaultImageRes) {
        this.mList = list;
        this.mContext = context;
        this.defaultImageRes = defaultImageRes;
    }

    /**
     * 设置页面的点击监听
     */
    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view instantiateItem returned.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
