/*
 * Lists discussion categories as chapter rows and resource rows taken from DiscussSortBean
 * elements. getShowType is used directly as the view type: 1 inflates the resource layout and any
 * other value inflates the chapter layout. Taps on a row's title call the listener with a chapter
 * id, a resource id and a name, and chapter rows send "0" as the resource id.
 */
package com.daltelor.my_mooc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.daltelor.my_mooc.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 讨论分类列表：章与具体的资源两类条目
 */
public class CourseDiscussSortAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private List<DiscussSortBean> mDataList;

    private OnMyItemClickListener myItemClickListener;

    public CourseDiscussSortAdapter(List<DiscussSortBean> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        // Chapter rows read getZhangInfo and resource rows read getResInfo, so each bean must
        // carry the info object that matches its show type.
        if (holder instanceof ZhangHolder) {
            ZhangHolder realHolder = (ZhangHolder) holder;
            realHolder.tvTitle.setText(mDataList.get(position).getZhangInfo().getZhangname());
        } else {
            ResourceHolder realHolder = (ResourceHolder) holder;
            realHolder.tvTitle.setText(mDataList.get(position).getResInfo().getResname());
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The bean's show type is returned as is; onCreateViewHolder treats only 1 as a resource
        // row.
        return mDataList.get(position).getShowType();
    }

    @Override
    public int getAdapterItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Built with isItem false, so tvTitle stays null and no click listener is attached.
     */
    @Override
    public ZhangHolder getViewHolder(View view) {
        return new ZhangHolder(view, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder vh;
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_course_discuss_sort_res, parent, false);
            vh = new ResourceHolder(view, true);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_course_discuss_sort_zhang, parent, false);
            vh = new ZhangHolder(view, true);
        }
        return vh;
    }

    public class ZhangHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public ZhangHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                tvTitle = (TextView) view.findViewById(R.id.tv_title);

                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myItemClickListener != null) {
                            // The position is looked up at click time. If the holder is detached
                            // it is -1, and mDataList.get then throws.
                            myItemClickListener.onClick(mDataList.get(getAdapterPosition()).getZhangInfo().getZhangID(), "0", mDataList.get(getAdapterPosition()).getZhangInfo().getZhangname());
                        }
                    }
                });
            }
        }
    }

    public class ResourceHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public ResourceHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                // Only resource rows get AutoLayout's size adaptation; chapter rows are left as
                // inflated.
                AutoUtils.auto(view);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myItemClickListener != null) {
                            // Sends the resource's own chapter id, its resource id and its name,
                            // each read from the element at the click-time position.
                            myItemClickListener.onClick(mDataList.get(getAdapterPosition()).getResInfo().getZhangID(),
                                    mDataList.get(getAdapterPosition()).getResInfo().getResID(),
                                    mDataList.get(getAdapterPosition()).getResInfo().getResname());
                        }
                    }
                });
            }
        }
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.myItemClickListener = listener;
    }

    public interface OnMyItemClickListener {
        /**
         * resId is "0" when a chapter row is tapped and the resource's id otherwise.
         */
        void onClick(String zhangId, String resId, String resName);
    }
}
