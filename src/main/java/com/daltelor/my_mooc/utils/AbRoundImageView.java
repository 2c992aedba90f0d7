/*
 * Makes the normal ImageView drawing appear inside a circle. onDraw rebuilds the path from the
 * current size, saves the canvas, clips it, lets ImageView draw, and then restores.
 */
package com.daltelor.my_mooc.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 */
public class AbRoundImageView extends ImageView {
    private final Path clip = new Path();

    public AbRoundImageView(Context context) {
        super(context);
    }

    public AbRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The radius is half the shorter side, for example a 200×120 view gets a 60 px circle
        // centred at (100, 60).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so later drawing on this canvas is not
        // cut to the circle.
        canvas.restoreToCount(save);
    }
}
