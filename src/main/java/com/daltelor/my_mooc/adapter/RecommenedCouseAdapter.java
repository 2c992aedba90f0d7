/*
 * Binds recommended courses to list rows showing a thumbnail, title, address, a state text, and
 * either a price button or a free marker. Each StudyClass is read through getItem and rebound into
 * a recycled row, whose child views are cached in a ViewHolder on the view's tag.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.StudyClass;
import com.daltelor.my_mooc.utils.GlideUtils;

import java.util.ArrayList;

public class RecommenedCouseAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    Handler handler = new Handler();

    private ArrayList<StudyClass> classes;

    public RecommenedCouseAdapter(Context mContext, ArrayList<StudyClass> classes) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.classes = classes;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int i) {
        return classes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Six child views are found once per inflated row; later calls reuse them from the tag.
        if (null == view) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.recommened_couse_item, null);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.recommened_couse_item_image);
            viewHolder.title = (TextView) view.findViewById(R.id.recommened_couse_item_title);
            viewHolder.adress = (TextView) view.findViewById(R.id.recommened_couse_item_adress);
            viewHolder.time = (TextView) view.findViewById(R.id.recommened_couse_item_time);
            viewHolder.prices = (Button) view.findViewById(R.id.recommened_couse_item_red);
            viewHolder.charge = (Button) view.findViewById(R.id.recommened_couse_item_yellow);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The list holds only StudyClass objects, so the cast of getItem's result holds.
        StudyClass studyClass = (StudyClass) getItem(i);
        GlideUtils.loadImageUrl(studyClass.getStudyImg(), viewHolder.imageView, mContext, R.drawable.loading);
        viewHolder.title.setText(studyClass.getStudyTitle());//设置课程名称
        viewHolder.adress.setText(studyClass.getStudyAdress());

        // The time view is filled from getItemState, so it shows the course state rather than a
        // clock time.
        String time =studyClass.getItemState();
        viewHolder.time.setText(time);//设置课程状态

      //studyClass.getStudyType()为1时为收费
        if(studyClass.getStudyType()==1){
            viewHolder.prices.setVisibility(View.VISIBLE);
            viewHolder.charge.setVisibility(View.GONE);
            viewHolder.prices.setText("¥"+studyClass.getStudyPrices());
        }else{
            viewHolder.charge.setVisibility(View.VISIBLE);
            viewHolder.prices.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Field names follow the layout ids they are looked up by in getView.
     */
    class ViewHolder {
        ImageView imageView;
        TextView title, adress, time;
        Button prices, charge;
    }
}
