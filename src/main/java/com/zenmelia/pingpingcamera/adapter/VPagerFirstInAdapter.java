/*
 * Pager adapter for the first-launch welcome screens: one full-screen image page per drawable id
 * in resId, with only the last page clickable to call the enter listener. With resId empty as
 * declared, getCount is 0 and no page is built.
 */
package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 第一次进入时 显示的    欢迎页
 *
 */
public class VPagerFirstInAdapter extends PagerAdapter {

    private OnCustomListener listener;//按钮的监听事件，

    public void setOnEnterListener(OnCustomListener l) {
        listener = l;
    }

    private Context mContext;
    private final int[] resId = new int[]{
    };

    public VPagerFirstInAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return resId.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the ImageView itself, so an identity check is enough and destroyItem
        // can remove it directly.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        /**
         * 判断是不是最后一个
         */
        //定义imageview
        View view = CreateImageView(resId[position]);
        // Only the last page gets a click listener, and it passes null instead of the clicked
        // view, so the listener has only the position to go on.
        if (getCount() - 1 == position) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onCustomerListener(null, position);
                }
            });
        }
        container.addView(view);
        return view;
    }

    private ImageView CreateImageView(int resId) {
        ImageView im = new ImageView(mContext);
        //强制全屏
        im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //动态调整到全屏
        im.setScaleType(ImageView.ScaleType.FIT_XY);
        im.setImageResource(resId);
        return im;
    }

}
