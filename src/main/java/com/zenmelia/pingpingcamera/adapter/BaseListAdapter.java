/*
 * Holds the row data and the image-loading options shared by list adapters. The count, item and id
 * come from mList, and subclasses build each row in getView. The constructor builds the options
 * once, with memory and disk caching and RGB_565 bitmaps. It adds a placeholder for loading, empty
 * and failed images only when defaultImageRes is not -1.
 */
package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 列表适配器的基类：子类只写 getView
 *
 * defaultImageRes is the image shown while a picture loads or when it fails; -1 means none.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<T> mList;
    protected OnCustomListener listener;
    protected DisplayImageOptions options;

    public BaseListAdapter(Context context, ArrayList<T> list, int defaultImageRes) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (defaultImageRes != -1) {
            builder.showImageOnLoading(defaultImageRes)
                    .showImageForEmptyUri(defaultImageRes)
                    .showImageOnFail(defaultImageRes);
        }
        options = builder.build();
    }

    /**
     * 设置行内控件的点击监听
     */
    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here. getItem reads mList directly, so it needs a non-null
        // list and a position below its size.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
