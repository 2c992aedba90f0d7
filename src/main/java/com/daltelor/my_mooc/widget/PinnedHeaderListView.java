/*
 * ListView for sectioned data that draws the current section's header pinned over the top of the
 * list. onScroll works out the section of the first visible row, keeps a measured header view for
 * it, and computes how far a following header pushes it up. dispatchDraw then paints it after the
 * rows. It registers itself as its own scroll listener and forwards every callback to the caller's
 * listener. Its nested OnItemClickListener turns raw list positions into section and in-section
 * positions through the SectionedBaseAdapter.
 */
package com.daltelor.my_mooc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 分组列表：当前组的组头固定显示在顶部；点击给出组和组内位置
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Operations the pinning and click mapping need from an adapter; SectionedBaseAdapter
     * implements them.
     */
    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    /**
     * Kept separately from ListView's adapter so section lookups skip any wrapping ListView does
     * for header views.
     */
    private SectionedBaseAdapter mAdapter;
    private View mCurrentHeader;
    private int mCurrentSection = -1;
    /**
     * Zero or negative vertical shift applied when drawing the pinned header.
     */
    private float mHeaderOffset;
    private OnScrollListener mOnScrollListener;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The call goes to super because the overridden setOnScrollListener below only stores a
        // listener for forwarding.
        super.setOnScrollListener(this);
    }

    /**
     * This overload takes a SectionedBaseAdapter. It clears the held header and section so the
     * first scroll callback builds a header for the new data.
     */
    public void setAdapter(SectionedBaseAdapter adapter) {
        mAdapter = adapter;
        mCurrentHeader = null;
        mCurrentSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener instead of replacing this view as the list's real scroll
        // listener, so pinning keeps working.
        mOnScrollListener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Rows added with addHeaderView come before adapter positions, so they are subtracted.
        // While one of them is first visible, position is negative and no header is pinned.
        int position = firstVisibleItem - getHeaderViewsCount();
        if (mAdapter == null || mAdapter.getCount() == 0 || position < 0 || position >= mAdapter.getCount()) {
            mCurrentHeader = null;
            return;
        }
        int section = mAdapter.getSectionForPosition(position);
        // A header view is requested only when none is held or the section changed. It is measured
        // at once so its height is known for the offset and the clip.
        if (mCurrentHeader == null || section != mCurrentSection) {
            mCurrentHeader = mAdapter.getSectionHeaderView(section,
                    section == mCurrentSection ? mCurrentHeader : null, this);
            measureHeader();
            mCurrentSection = section;
        }
        mHeaderOffset = 0;
        // Looks through the visible rows after the first for the next section header. Only the
        // first one found is considered.
        for (int i = 1; i < visibleItemCount; i++) {
            int p = position + i;
            if (p < mAdapter.getCount() && mAdapter.isSectionHeader(p)) {
                View next = getChildAt(i);
                // When that header's top is above the bottom of the pinned header, the pinned one
                // moves up by the overlap. For a 60 px header and a next header at top 40, the
                // offset is -20.
                if (next != null && next.getTop() < mCurrentHeader.getMeasuredHeight()) {
                    mHeaderOffset = next.getTop() - mCurrentHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void measureHeader() {
        // The header gets the list's exact width and an unspecified height. Before the first
        // layout the width is 0.
        int width = MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.EXACTLY);
        mCurrentHeader.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mCurrentHeader.layout(0, 0, mCurrentHeader.getMeasuredWidth(), mCurrentHeader.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the pinned header covers them.
        super.dispatchDraw(canvas);
        if (mAdapter == null || mCurrentHeader == null) {
            return;
        }
        int save = canvas.save();
        canvas.translate(0, mHeaderOffset);
        // Clipped to one header height in the translated canvas, so a header pushed up is cut off
        // at the list's top edge.
        canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Overload taking the nested abstract listener, so callers receive section-based callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    /**
     * 点击子项时给出组和组内位置，点击组头时给出组
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * For a PinnedHeaderListView, list header views are subtracted and the sectioned adapter
         * is used directly. For any other AdapterView, its own adapter is used if it is sectioned.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            Object adapter = adapterView.getAdapter();
            if (adapterView instanceof PinnedHeaderListView) {
                rawPosition -= ((ListView) adapterView).getHeaderViewsCount();
                adapter = ((PinnedHeaderListView) adapterView).mAdapter;
            }
            // Clicks outside the adapter's range are ignored, such as on list header or footer
            // views.
            if (!(adapter instanceof SectionedBaseAdapter) || rawPosition < 0 || rawPosition >= ((SectionedBaseAdapter) adapter).getCount()) {
                return;
            }
            SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
            int section = sectioned.getSectionForPosition(rawPosition);
            if (sectioned.isSectionHeader(rawPosition)) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, sectioned.getPositionInSectionForPosition(rawPosition), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
