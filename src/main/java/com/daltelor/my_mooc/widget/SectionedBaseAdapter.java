/*
 * Adapter that flattens sections into list positions: each section takes one header row followed
 * by its items. With item counts [2, 3], position 0 is section 0's header, 1–2 its items, 3
 * section 1's header and 4–6 its items, for 7 rows. Subclasses supply section counts and views.
 * The final overrides map each flat position back to a section and an in-section index. Each
 * lookup walks the sections from the first, so its cost grows with the number of sections.
 */
package com.daltelor.my_mooc.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：各组的组头和子项依次排成列表的位置，组头和子项使用不同的视图类型
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {
    /**
     * getView reuses convert views by these types. Headers use 0 and items use 1, and both stay
     * below getViewTypeCount.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 counts the section's header row, so an empty section still takes one
            // position.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        // Header rows have no item, so null is returned for them.
        return isSectionHeader(position) ? null : getItem(section, getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        // The id of a header row is its section index, which can equal an item id returned by the
        // subclass.
        return isSectionHeader(position) ? section : getItemId(section, getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return HEADER_VIEW_TYPE;
    }

    @Override
    public boolean isSectionHeader(int position) {
        // start is the position of section i's header. The walk stops early once position falls
        // before it, and positions past the last section return false.
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (position == start) {
                return true;
            }
            if (position < start) {
                return false;
            }
            start += getCountForSection(i) + 1;
        }
        return false;
    }

    @Override
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }
        // Positions beyond every section fall back to section 0 rather than failing.
        return 0;
    }

    /** 子项在组内的位置，组头为-1 */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position >= start && position < end) {
                // The header at start gives -1, and the first item gives 0. In the [2, 3] example,
                // position 5 gives 5 - 3 - 1 = 1.
                return position - start - 1;
            }
            start = end;
        }
        // Out-of-range positions return 0, the same value as a section's first item.
        return 0;
    }
}
