/*
 * Wraps one inflated list row and caches its child views by id, so repeated lookups skip
 * findViewById. get either inflates a new row, which tags itself onto its root view, or reads the
 * holder back from a recycled view's tag and updates its position. The setters and image loaders
 * fetch children through getView and return the holder or the view for chaining. Images go through
 * the shared ImageLoader singleton, using either the application's options or a placeholder set
 * built on first use.
 */
package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.pingpingcamera.PingPingCameraApplication;
import com.zenmelia.pingpingcamera.R;

/**
 * CommonAdapter 的行：一行布局和它里面按 id 缓存的控件
 */
public class ViewHolder {

    /**
     * Options of loadImage1: memory and disc cache, and the placeholder shows while the image loads,
     * for an empty url and when loading fails.
     */
    private static DisplayImageOptions defaultOptions;

    /**
     * Id-to-view cache, filled lazily by getView, so it only holds views that have been looked up
     * at least once.
     */
    private final SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // attachToRoot is false, so parent only supplies layout params; the adapter returns this
        // view itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row comes back as convertView.
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个 ViewHolder：convertView 为空时新建一行，否则复用它带的 ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                                 int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A recycled view must come from this class; a view whose tag is not a ViewHolder fails
        // this cast.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // layoutId and context are not used on this path, so the recycled row keeps the layout it
        // was first inflated with and only its position changes.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * 通过控件的 id 获取控件，找过的控件缓存起来
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type picks V, so asking for the wrong widget type
        // throws ClassCastException at the call site.
        return (V) view;
    }

    /**
     * 为 TextView 设置字符串
     */
    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为 ImageView 设置图片资源
     */
    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 为 RatingBar 设置星级
     */
    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * 为进度条设置百分比，percentage 是整数的字符串，如 "30"
     */
    public ViewHolder setPercentage(int viewId, String percentage) {
        ProgressBar view = getView(viewId);
        // parseInt accepts only integer text: "30" sets progress 30 on the bar's scale, while
        // "30%" or null throws NumberFormatException.
        view.setProgress(Integer.parseInt(percentage));
        return this;
    }

    /**
     * 为 ImageView 加载网络图片，返回这个 ImageView
     */
    public ImageView loadImage(int viewId, String url) {
        ImageView view = getView(viewId);
        loadImage(view, url);
        return view;
    }

    /**
     * 为 ImageView 加载网络图片
     */
    public void loadImage(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view, PingPingCameraApplication.options);
    }

    /**
     * 为 ImageView 加载网络图片，加载中和加载失败时显示默认图
     */
    public ImageView loadImage1(int viewId, String url) {
        ImageView view = getView(viewId);
        // Built on the first call and then shared by every ViewHolder, because the field is
        // static.
        if (defaultOptions == null) {
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.pic_default)
                    .showImageForEmptyUri(R.drawable.pic_default)
                    .showImageOnFail(R.drawable.pic_default)
                    .build();
        }
        ImageLoader.getInstance().displayImage(url, view, defaultOptions);
        return view;
    }
}
