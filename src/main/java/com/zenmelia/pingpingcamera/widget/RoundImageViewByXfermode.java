/*
 * Draws the ImageView's normal output into an offscreen bitmap, then copies it through a filled
 * circle into a second bitmap with SRC_IN, and draws that bitmap to the screen. Both bitmaps are
 * kept across draws and are remade only when the view's size changes.
 */
package com.zenmelia.pingpingcamera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片按 scaleType 画好后，用 Xfermode 只留下中间的圆
 */
public class RoundImageViewByXfermode extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PorterDuffXfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private Bitmap imageBitmap, outBitmap;

    public RoundImageViewByXfermode(Context context) {
        super(context);
    }

    public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageViewByXfermode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Without an image or a size there is nothing to mask, so the plain ImageView drawing is
        // used.
        if (getDrawable() == null || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        if (imageBitmap == null || imageBitmap.getWidth() != w || imageBitmap.getHeight() != h) {
            imageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            outBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // Reused bitmaps still hold the last frame, so both are cleared to transparent first.
        imageBitmap.eraseColor(0);
        outBitmap.eraseColor(0);
        // The image as ImageView would draw it, then kept only where the circle is.
        super.onDraw(new Canvas(imageBitmap));
        Canvas out = new Canvas(outBitmap);
        paint.setXfermode(null);
        // The circle fits the shorter side; for example, 200 x 150 gives radius 75 centred at
        // (100, 75). The Xfermode is null here so SRC_IN applies only to the image.
        out.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        paint.setXfermode(srcIn);
        out.drawBitmap(imageBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(outBitmap, 0, 0, null);
    }
}
