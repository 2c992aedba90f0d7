/*
 * CardView that gives inflated children AutoFrameLayout layout params and lets AutoLayoutHelper
 * adjust the children before each measure pass.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.zhy.autolayout.utils.AutoLayoutHelper;

public class AutoCardView extends CardView
{

    private final AutoLayoutHelper mHelper = new AutoLayoutHelper(this);

    public AutoCardView(Context context)
    {
        super(context);
    }

    public AutoCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AutoCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AutoFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        // Children inflated from XML get AutoFrameLayout.LayoutParams built from their own
        // attributes instead of CardView's default params.
        return new AutoFrameLayout.LayoutParams(getContext(), attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Skipped in the layout editor's preview; elsewhere it runs before super.onMeasure, so any
        // change it makes to the children applies in this pass.
        if (!isInEditMode())
        {
            mHelper.adjustChildren();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
