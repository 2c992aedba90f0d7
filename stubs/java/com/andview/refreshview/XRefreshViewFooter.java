/*
 * Stand-in for XRefreshView's footer (see XRefreshView): a line that tells the load-more state.
 */
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class XRefreshViewFooter extends TextView {
    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("上拉加载更多");
    }
}
