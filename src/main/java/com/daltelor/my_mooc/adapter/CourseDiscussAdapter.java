/*
 * RecyclerView adapter that shows course discussion posts plus a footer row with the total comment
 * count, built on refreshview's BaseRecyclerAdapter. Elements whose isFooter is true get view type
 * 0 and a FooterHolder; all others get type 1 and a SimpleAdapterViewHolder. onCreateViewHolder
 * inflates by that type, and onBindViewHolder fills the holder according to its class. Taps on
 * either holder's container go to the one OnMyItemClickListener with the current adapter position.
 * setData swaps the list and refreshes, while insert, remove and clear delegate to the base class
 * helpers on mDataList.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.CourseDiscussInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CourseDiscussAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private List<CourseDiscussInfo> mDataList;

    private LayoutInflater mInflater;
    private Context context;

    private Handler mHandler = new Handler();

    private OnMyItemClickListener myItemClickListener;

    public CourseDiscussAdapter(Context context, List<CourseDiscussInfo> mDataList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mDataList = mDataList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {

        // Dispatch is by holder class, which matches view types 1 and 0 as created in
        // onCreateViewHolder.
        if (holder instanceof SimpleAdapterViewHolder) {
            SimpleAdapterViewHolder realHolder = (SimpleAdapterViewHolder) holder;
            CourseDiscussInfo info = mDataList.get(position);
            realHolder.tvFrom.setText("来自：" + info.getTitleshow());
            realHolder.content.setText(info.getTitle());
            realHolder.time.setText(formatDate(info.getCreateDate()));
            realHolder.title.setText(info.getTruename());

            realHolder.callNum.setVisibility(View.VISIBLE);
            realHolder.callNum.setText("回复：" + info.getUnAuditAnswerCount());

            // Uri.parse throws NullPointerException if the user image URL is null.
            realHolder.abRoundImageView.setImageURI(Uri.parse(info.getUserimgurl()));
        } else {
            FooterHolder footerHolder = (FooterHolder) holder;
            // When the list holds more than one element, the total is read from the first element;
            // a list holding only the footer shows 0. For example, [post, footer] has size 2 and
            // shows the first post's getTotalCount.
            if (mDataList.size() > 1) {
                footerHolder.tvDiscussNum.setText("全部" + mDataList.get(0).getTotalCount() + "条评论");
            } else {
                footerHolder.tvDiscussNum.setText("全部" + "0" + "条评论");
            }
        }
    }


    /**
     * The parse pattern is chosen by whether the input contains a dot: with a dot it expects
     * milliseconds, without one it expects whole seconds. The output is year.month.day joined by
     * dots. Unparsable input prints the stack trace and returns "", and a null input throws at
     * contains.
     */
    private String formatDate(String date) {
        String newDate;
        SimpleDateFormat oldFormat;
        if (date.contains(".")) {
            oldFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        } else {
            oldFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        }
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date d;
        try {
            d = oldFormat.parse(date);
            newDate = newFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            newDate = "";
        }
        return newDate;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Footer elements map to type 0 and posts to type 1; onCreateViewHolder treats type 1 as a
        // post and anything else as the footer.
        return (mDataList.get(position).isFooter() ? 0 : 1);
    }

    @Override
    public int getAdapterItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * isItem false skips every findViewById, so the fields of this holder stay null and it cannot
     * be bound as a post.
     */
    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up after the
     * next notify.
     */
    public void setData(List<CourseDiscussInfo> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder vh;
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_course_discuss, parent, false);
            vh = new SimpleAdapterViewHolder(view, true);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_course_discuss_footer, parent, false);
            vh = new FooterHolder(view, true);
        }
        return vh;
    }

    public void insert(CourseDiscussInfo data, int position) {
        insert(mDataList, data, position);
    }

    public void remove(int position) {
        remove(mDataList, position);
    }

    public void clear() {
        clear(mDataList);
    }

    /**
     * Positions at or past the end return null; a negative position still throws from get.
     */
    public CourseDiscussInfo getItem(int position) {
        if (position < mDataList.size())
            return mDataList.get(position);
        else
            return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        //region 讨论区变量
        LinearLayout ll_itemContainer;
        SimpleDraweeView abRoundImageView;
        TextView title;
        TextView content;
        TextView time;
        TextView callNum;
        TextView tvFrom;
        //endregion

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                // Runs AutoLayout's size adaptation on post rows only; footer rows skip it.
                AutoUtils.auto(view);
                ll_itemContainer = (LinearLayout) view.findViewById(R.id.ll_itemContainer);
                abRoundImageView = (SimpleDraweeView) view.findViewById(R.id.img_userImg);
                title = (TextView) view.findViewById(R.id.course_curricum_item_title);
                content = (TextView) view.findViewById(R.id.course_curricum_item_content);
                time = (TextView) view.findViewById(R.id.course_curricum_item_time);
                callNum = (TextView) view.findViewById(R.id.course_curricum_item_callnum);
                tvFrom = (TextView) view.findViewById(R.id.course_curricum_item_from);

                ll_itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myItemClickListener != null) {
                            // The position is read at click time, so it reflects inserts and
                            // removes made since the bind. It can be RecyclerView.NO_POSITION (-1)
                            // while the holder is detached.
                            int position = getAdapterPosition();
                            myItemClickListener.onClick(v, position);
                        }
                    }
                });
            }
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        LinearLayout llContent;
        TextView tvDiscussNum;

        public FooterHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                // The footer's whole content area is clickable, and it reports its position
                // through the same listener as the posts.
                llContent = (LinearLayout) view.findViewById(R.id.layout_content);
                tvDiscussNum = (TextView) view.findViewById(R.id.tv_title);

                llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myItemClickListener != null) {
                            int position = getAdapterPosition();
                            myItemClickListener.onClick(v, position);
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
        void onClick(View v, int position);
    }
}
