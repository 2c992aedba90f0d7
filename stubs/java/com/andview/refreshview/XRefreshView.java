/*
 * Stand-in for XRefreshView (com.andview.refreshview), which no registry serves: a frame around a
 * RecyclerView. Pulling down from the top (or startRefresh) calls the listener's onRefresh; with
 * load-more enabled, reaching the end calls onLoadMore and the adapter's load-more footer shows.
 * stopRefresh and stopLoadMore end them.
 */
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private long lastRefreshTime = -1;
    private float downY = -1;
    private SimpleXRefreshListener listener;
    private RecyclerView recyclerView;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static class SimpleXRefreshListener {
        public void onRefresh() {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    public void setXRefreshViewListener(SimpleXRefreshListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        if (pullLoadEnable == enable) return;
        pullLoadEnable = enable;
        if (recyclerView != null && recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
    }

    public boolean getPullLoadEnable() {
        return pullLoadEnable;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) startRefresh();
    }

    public void restoreLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void startRefresh() {
        if (refreshing || !pullRefreshEnable) return;
        refreshing = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRefresh();
            }
        });
    }

    public void stopRefresh() {
        if (refreshing) lastRefreshTime = System.currentTimeMillis();
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                recyclerView = (RecyclerView) child;
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        if (pullLoadEnable && !loading && !refreshing && dy > 0 && !rv.canScrollVertically(1)) {
                            loading = true;
                            if (listener != null) listener.onLoadMore(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = child != null && child.canScrollVertically(-1) ? -1 : ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY >= 0 && ev.getY() - downY > 30) {
            return pullRefreshEnable;
        }
        return false;
    }

    /**
     * No refresh header is drawn, and nothing moves while the finger pulls: an upward release more
     * than 120 pixels below the down point just calls startRefresh. The library's XRefreshView
     * shows a header that follows the pull.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0 && ev.getY() - downY > 120) {
            startRefresh();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            downY = -1;
        }
        return true;
    }
}
