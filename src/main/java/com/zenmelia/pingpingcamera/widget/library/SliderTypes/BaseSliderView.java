/*
 * Base for one carousel page. Its builder-style setters store an image URL, a scale type and a
 * click listener, and return this so calls can be chained. Subclasses build their view in getView
 * and call bindEventAndShow, which wires the click and starts loading the URL into an ImageView
 * through Universal Image Loader's shared instance. The Bundle is created once per slider, and
 * getBundle returns that same object every time.
 */
package com.zenmelia.pingpingcamera.widget.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播里的一页：一张网络图片，可以带点击回调和附加数据（getBundle）
 */
public abstract class BaseSliderView {

    protected Context mContext;
    private final Bundle mBundle = new Bundle();
    private String mUrl;
    private ScaleType mScaleType = ScaleType.Fit;
    private OnSliderClickListener mOnSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    /**
     * 图片地址
     */
    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
        mOnSliderClickListener = l;
        return this;
    }

    /**
     * 附加数据，点击回调里用来区分是哪一页
     */
    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * 这一页的视图
     */
    public abstract View getView();

    /**
     * 把图片显示到 target 上，点击时回调 OnSliderClickListener
     */
    protected void bindEventAndShow(View v, ImageView target) {
        // The listener field is read at click time, so a listener set after the view was built
        // still receives clicks.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        // Only Fit changes the ImageView's scale type; any other value leaves the view's own
        // setting in place.
        if (mScaleType == ScaleType.Fit) {
            target.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImageLoader.getInstance().displayImage(mUrl, target);
    }

    /**
     * Fit 拉伸铺满整页
     */
    public enum ScaleType {
        Fit
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
