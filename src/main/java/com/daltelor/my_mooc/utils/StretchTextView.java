/*
 * TextView that starts limited to three lines and toggles between three lines and unlimited on
 * each click. Because the constructor sets its own click listener, a listener set by a caller
 * replaces the toggle.
 */
package com.daltelor.my_mooc.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字：默认显示三行，点击展开全部，再点收起
 */
public class StretchTextView extends TextView {
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public StretchTextView(Context context) {
        this(context, null);
    }

    public StretchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                // Integer.MAX_VALUE effectively removes the line limit; the expanded flag only
                // tracks which of the two states is shown.
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}
