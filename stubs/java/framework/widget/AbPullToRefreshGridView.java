/*
 * Stand-in for framework.widget's pull-to-refresh grid, which no registry serves: a GridView in a
 * vertical LinearLayout (the app gives the grid LinearLayout parameters). refresh() runs the
 * refresh item (as a pull does) and reaching the grid's end runs the scroll item;
 * onRefreshComplete and onScrollComplete show the new cells.
 */
package framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;

public class AbPullToRefreshGridView extends LinearLayout implements AbsListView.OnScrollListener {
    private final GridView gridView;
    private AbHttpItem refreshItem;
    private AbHttpItem scrollItem;
    private boolean busy;
    private boolean hasMore = true;

    public AbPullToRefreshGridView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gridView = new GridView(context);
        gridView.setNumColumns(2);
        gridView.setOnScrollListener(this);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GridView getGridView() {
        return gridView;
    }

    public void setAdapter(ListAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    public void setRefreshItem(AbHttpItem item) {
        refreshItem = item;
    }

    public void setScrollItem(AbHttpItem item) {
        scrollItem = item;
    }

    public void refresh() {
        if (refreshItem == null || busy) return;
        busy = true;
        AbHttpQueue.getInstance().download(refreshItem);
    }

    public void onRefreshComplete() {
        busy = false;
        hasMore = true;
        notifyAdapter();
    }

    public void onScrollComplete(int more) {
        busy = false;
        hasMore = more != 0;
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (gridView.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollItem != null && hasMore && !busy && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            busy = true;
            AbHttpQueue.getInstance().download(scrollItem);
        }
    }
}
