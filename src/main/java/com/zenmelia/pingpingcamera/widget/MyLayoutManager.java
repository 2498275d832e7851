/*
 * Each layout pass scraps every attached view, then fetches, measures and places all items from
 * position 0. A cursor moves right, and a new row starts when the next item would pass the right
 * padding. Each row is as tall as its tallest item, margins included.
 */
package com.zenmelia.pingpingcamera.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView 的流式布局：项从左到右排，一行放不下就换行（搜索历史的标签）。不滚动，高度包住所有行
 */
public class MyLayoutManager extends RecyclerView.LayoutManager {

    /**
     * The layout needs nothing from the context.
     */
    public MyLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Items without their own params wrap their content.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * RecyclerView measures by laying the items out, so wrap_content fits all rows.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int maxRight = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // The left > getPaddingLeft() check keeps an item wider than the row from leaving an
            // empty row: the item starts a row and overflows it. For example, with 500px free,
            // items of 200, 200 and 150 put the third on a new row.
            if (left + width > maxRight && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecorated(view, left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + getDecoratedMeasuredWidth(view),
                    top + lp.topMargin + getDecoratedMeasuredHeight(view));
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
    }
}
