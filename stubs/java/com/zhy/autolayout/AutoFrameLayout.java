/*
 * Stand-in for AutoLayout's AutoFrameLayout (see AutoLayoutActivity): a FrameLayout whose children
 * are scaled by AutoLayoutHelper.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zhy.autolayout.utils.AutoLayoutHelper;

public class AutoFrameLayout extends FrameLayout {
    private final AutoLayoutHelper helper = new AutoLayoutHelper(this);

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) helper.adjustChildren();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Unlike AutoLayout's, these params read no auto-scaling attributes; children are scaled only
     * through AutoUtils.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
