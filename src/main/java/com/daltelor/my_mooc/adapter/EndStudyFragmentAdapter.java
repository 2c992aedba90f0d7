/*
 * Fills a ListView with StudyClass courses. Each row shows a cover image loaded through GlideUtils
 * with R.drawable.loading passed along, the course title, a RectProgressView set from the study
 * progress, and a price badge. Rows recycle their views through a ViewHolder stored as the row's
 * tag. The constructor also builds a static position-to-Boolean map with false for each course,
 * which callers reach through getIsSelected.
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
import com.daltelor.my_mooc.utils.RectProgressView;

import java.util.ArrayList;
import java.util.HashMap;

public class EndStudyFragmentAdapter extends BaseAdapter{

    private LayoutInflater inflater = null;
    /**
     * 集合数据
     */
    private ArrayList<StudyClass> studyClasses;
    Handler handler = new Handler();
    /**
     * 是否选中
     */
    private static HashMap<Integer,Boolean> isSelected;

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        EndStudyFragmentAdapter.isSelected = isSelected;
    }

    private Context context;
    public EndStudyFragmentAdapter(Context context,ArrayList<StudyClass> studyClasses){
        inflater = LayoutInflater.from(context);
        // Assigns the static field, replacing whatever map an earlier instance or setIsSelected
        // installed.
        this.isSelected = new HashMap<Integer, Boolean>();
        this.context = context;
        this.studyClasses = studyClasses;
        // initDate needs a non-null list, and getCount and getItem also use it without a null
        // check.
        initDate();

    }

    /**
     * 初始化
     */
    private void initDate(){
        for (int i = 0;i<studyClasses.size();i++){
            getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return studyClasses.size();
    }

    @Override
    public Object getItem(int position) {
        return studyClasses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class  ViewHolder{
        ImageView imageView;//图片
        TextView name,time;//课程名字,上课时间
        RectProgressView rectprogress;// 进度条
        Button free,charge;//是否免费
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if(convertView==null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.end_fragment_item,null,false);
            holder.imageView = (ImageView)convertView.findViewById(R.id.end_fragment_item_imageView1);
            holder.charge = (Button)convertView.findViewById(R.id.end_fragment_item_red);
            holder.free = (Button)convertView.findViewById(R.id.end_fragment_item_yellow);
            holder.name = (TextView)convertView.findViewById(R.id.end_fragment_item_name);
            holder.time = (TextView)convertView.findViewById(R.id.end_fragment_item_time);
            holder.rectprogress = (RectProgressView)convertView.findViewById(R.id.end_fragment_item_progressBar1);
            convertView.setTag(holder);

        }else
        {
            holder=(ViewHolder)convertView.getTag();
        }
        StudyClass studyClass = (StudyClass)getItem(position);
        GlideUtils.loadImageUrl(studyClass.getStudyImg(),holder.imageView,context,R.drawable.loading);
        holder.name.setText(studyClass.getStudyTitle());
        holder.rectprogress.setmProgress(studyClass.getStudyProgress());
        // The price must be non-null because equals is called on it. Only the exact string "0"
        // counts as free: "0" shows the free button and hides the charge one, while "99" shows the
        // charge button labelled "¥99", and "0.00" also counts as paid. Each branch sets both
        // buttons so a recycled row never keeps the other state.
        String studyPrice = studyClass.getStudyPrices();
        //是否免费显示
        if(studyPrice.equals("0")){
            holder.free.setVisibility(View.VISIBLE);
            holder.charge.setVisibility(View.GONE);
        }else {
            holder.charge.setVisibility(View.VISIBLE);
            holder.free.setVisibility(View.GONE);
            holder.charge.setText("¥"+studyPrice);
        }
        return convertView;
    }
}
