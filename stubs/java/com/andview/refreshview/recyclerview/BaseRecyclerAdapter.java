/*
 * Stand-in for XRefreshView's BaseRecyclerAdapter (com.andview.refreshview), which no registry
 * serves: a RecyclerView adapter with an optional header view before the rows and an optional
 * load-more footer after them, shown while the XRefreshView around the list has pull-load enabled.
 * Positions handed to the subclass count the rows only.
 */
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;

import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private View headerView;
    private View customLoadMoreView;
    private RecyclerView recyclerView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public View setHeaderView(int id, RecyclerView recyclerView) {
        headerView = LayoutInflater.from(recyclerView.getContext()).inflate(id, recyclerView, false);
        notifyDataSetChanged();
        return headerView;
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    public int getStart() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private boolean showsFooter() {
        return customLoadMoreView != null && (recyclerView == null || !(recyclerView.getParent() instanceof XRefreshView)
                || ((XRefreshView) recyclerView.getParent()).getPullLoadEnable());
    }

    @Override
    public int getItemCount() {
        return getStart() + getAdapterItemCount() + (showsFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) return TYPE_HEADER;
        if (showsFooter() && position == getItemCount() - 1) return TYPE_FOOTER;
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return getViewHolder(detach(headerView));
        if (viewType == TYPE_FOOTER) return getViewHolder(detach(customLoadMoreView));
        return onCreateViewHolder(parent, viewType, true);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            onBindViewHolder((VH) holder, position - getStart(), true);
        }
    }

    protected <T> void insert(List<T> list, T data, int position) {
        list.add(position, data);
        notifyItemInserted(position + getStart());
    }

    protected <T> void remove(List<T> list, int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyItemRemoved(position + getStart());
        }
    }

    protected <T> void clear(List<T> list) {
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(getStart(), size);
    }
}
