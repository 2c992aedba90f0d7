/*
 * Stand-in for framework.widget's pull-to-refresh list, which no registry serves: a ListView whose
 * header runs the refresh item when it is pulled down and released, and whose footer runs the
 * scroll item when the list reaches its end. onRefreshComplete and onScrollComplete(1) show the
 * new rows; onScrollComplete(0) means there are no more pages.
 */
package framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;

public class AbPullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView header;
    private final TextView footer;
    private AbHttpItem refreshItem;
    private AbHttpItem scrollItem;
    private boolean refreshing;
    private boolean loading;
    private boolean hasMore = true;
    private float downY = -1;

    public AbPullToRefreshListView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = label(context, "下拉刷新");
        header.setVisibility(GONE);
        footer = label(context, "加载更多");
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setText(text);
        return view;
    }

    public void setRefreshItem(AbHttpItem item) {
        refreshItem = item;
    }

    public void setScrollItem(AbHttpItem item) {
        scrollItem = item;
    }

    /** runs the refresh item, as a pull on the list does */
    public void refresh() {
        if (refreshItem == null || refreshing) return;
        refreshing = true;
        header.setVisibility(VISIBLE);
        header.setText("正在刷新…");
        AbHttpQueue.getInstance().download(refreshItem);
    }

    public void onRefreshComplete() {
        refreshing = false;
        hasMore = true;
        header.setText("下拉刷新");
        header.setVisibility(GONE);
        footer.setText("加载更多");
        notifyAdapter();
    }

    /** 1: a page came and there may be more; 0: no more pages */
    public void onScrollComplete(int more) {
        loading = false;
        hasMore = more != 0;
        footer.setText(hasMore ? "加载更多" : "没有更多了");
        notifyAdapter();
    }

    private void notifyAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !refreshing && ev.getY() - downY > 0) {
                    header.setVisibility(VISIBLE);
                    header.setText(ev.getY() - downY > 120 ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && !refreshing && ev.getY() - downY > 120) {
                    refresh();
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (scrollItem != null && hasMore && !loading && !refreshing && rows > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footer.setText("正在加载…");
            AbHttpQueue.getInstance().download(scrollItem);
        }
    }
}
