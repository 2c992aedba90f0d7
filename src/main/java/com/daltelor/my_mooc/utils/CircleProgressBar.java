/*
 * Draws a ring progress indicator: a light grey full circle, a blue arc sweeping clockwise from
 * the top in proportion to progress over max, and the whole percentage centred inside. setMax and
 * setProgress only store a value and call invalidate, so onDraw reads them on the next pass.
 * Progress is clamped against the max in force when it is set, so call setMax before setProgress.
 */
package com.daltelor.my_mooc.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示百分比
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width, never under 4 px, and the radius takes off a whole
        // stroke so the ring stays inside the view; for a 240×240 view, stroke is 20 and r is 100.
        float stroke = Math.max(4, getWidth() / 12f);
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // The sweep starts at -90 degrees (twelve o'clock) and is computed in float; a max of 0 is
        // treated as 1 to avoid dividing by zero. For example, progress 30 of max 120 sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / (max == 0 ? 1 : max), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(r * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Integer division truncates the percentage, so progress 1 of max 3 shows "33%".
        canvas.drawText(progress * 100 / (max == 0 ? 1 : max) + "%", cx, cy + r * 0.2f, paint);
    }
}
