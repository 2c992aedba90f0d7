/*
 * Horizontal bar that fills a light grey background and then paints the green filled part from the
 * left edge. setmProgress clamps the value to 0–100 and calls invalidate so the next draw picks it
 * up.
 */
package com.daltelor.my_mooc.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横条进度（0-100）
 */
public class RectProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public RectProgressView(Context context) {
        super(context);
    }

    public RectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.rgb(0x43, 0xA0, 0x47));
        // The filled width is computed in float. For example, a 300 px wide view at progress 40
        // fills 120 px.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), paint);
    }
}
