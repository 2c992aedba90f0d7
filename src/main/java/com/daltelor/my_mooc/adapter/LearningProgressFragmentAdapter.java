/*
 * Feeds a list view with course study statistics, one row per CourseStudyStatic, using the
 * leaning_process_item layout. A row whose step id is "0" shows only a heading title, and any
 * other row shows a second title with a detail line under it. getView recycles rows by keeping a
 * ViewHolder in each view's tag.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.CourseStudyStatic;

import java.util.List;

public class LearningProgressFragmentAdapter extends BaseAdapter {

    /**
     * Holds the list reference given to the constructor; getCount counts null as an empty list.
     */
    private List<CourseStudyStatic> mDatalist;
    private Context mContext;
    public LearningProgressFragmentAdapter(Context mContext,List<CourseStudyStatic> mDatalist){
        this.mContext=mContext;
        this.mDatalist=mDatalist;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view shows nothing instead of calling into the
        // list.
        return mDatalist==null?0:mDatalist.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatalist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        // The three text views are looked up only when a row is first inflated; recycled rows get
        // their holder back from the tag.
        if(view==null){
            viewHolder=new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.leaning_process_item, null);
            viewHolder.tvOptionName= (TextView) view.findViewById(R.id.learning_process_item_title);
            viewHolder.tvOptionDetail= (TextView) view.findViewById(R.id.learning_process_item_tv);
            viewHolder.tvOptionName2= (TextView) view.findViewById(R.id.learning_process_item_title_2);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        CourseStudyStatic courseStudyStatic=mDatalist.get(i);
        // Every branch sets all three visibilities because a recycled row may still carry the
        // other kind's layout, e.g. a heading row reused for a step row would otherwise keep its
        // title visible.
        if(courseStudyStatic.getStatisticOptionStepId().equals("0")){
            viewHolder.tvOptionName.setVisibility(View.VISIBLE);
            viewHolder.tvOptionName2.setVisibility(View.GONE);
            viewHolder.tvOptionDetail.setVisibility(View.GONE);
            viewHolder.tvOptionName.setText(courseStudyStatic.getStatisticOptionName());
        }else{
            viewHolder.tvOptionName.setVisibility(View.GONE);
            viewHolder.tvOptionName2.setVisibility(View.VISIBLE);
            viewHolder.tvOptionDetail.setVisibility(View.VISIBLE);
            viewHolder.tvOptionName2.setText(courseStudyStatic.getStatisticOptionName());
            viewHolder.tvOptionDetail.setText(courseStudyStatic.getStatisticOptionDetail());
        }
        return view;
    }

    /**
     * tvOptionName serves heading rows; tvOptionName2 and tvOptionDetail serve step rows.
     */
    class ViewHolder {
        TextView tvOptionName;
        TextView tvOptionDetail;
        TextView tvOptionName2;
    }
}
