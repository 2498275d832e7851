/*
 * Subclasses the flow layout of com.zhy.view.flowlayout with pass-through constructors only, so
 * XML can name it under this package.
 */
package com.zenmelia.pingpingcamera.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局：子控件从左到右排，一行放不下就换到下一行 (the layout of com.zhy.view.flowlayout)
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
