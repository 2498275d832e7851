/*
 * A carousel page made of a single ImageView, which bindEventAndShow uses both as the click target
 * and as the image target.
 */
package com.zenmelia.pingpingcamera.widget.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 只有一张图片的轮播页
 */
public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView target = new ImageView(mContext);
        bindEventAndShow(target, target);
        return target;
    }
}
