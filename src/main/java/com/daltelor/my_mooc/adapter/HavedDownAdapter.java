/*
 * Lists downloaded Downs entries in a ListView, showing a fixed placeholder image, the name, the
 * download count and the size in each row. The checked mode decides whether each row's checkbox is
 * hidden (1) or shown (2). In mode 2 the checkbox state comes from a static position-to-Boolean
 * map, which the constructor refills with false for every index and other code reaches through
 * getIsSelected.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.Downs;

import java.util.ArrayList;
import java.util.HashMap;

public class HavedDownAdapter extends BaseAdapter{


    private LayoutInflater inflater;
    private ArrayList<Downs> list;
    private Context mContext;
    /**
     * Static: shared by every instance and replaced by each constructor.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        HavedDownAdapter.isSelected = isSelected;
    }
    private int checked;//是否显示CheckBox。1：不显示,2：显示

    public HavedDownAdapter(Context context,ArrayList<Downs> list,int checked){
        inflater = LayoutInflater.from(context);
        this.isSelected = new HashMap<Integer, Boolean>();
        this.mContext = context;
        this.checked = checked;
        this.list = list;
        initDate();
    }

    private void initDate(){
        for (int i = 0;i<list.size();i++){
            getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{
        ImageView imageView;//图片
        TextView name,size,num;//课程名字
        CheckBox checkBox;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.have_down_item,null);
            holder.imageView = (ImageView)convertView.findViewById(R.id.have_down_item_image);
            holder.name = (TextView)convertView.findViewById(R.id.have_down_item_title);
            holder.size = (TextView)convertView.findViewById(R.id.have_down_item_size);
            holder.num = (TextView)convertView.findViewById(R.id.have_down_item_num);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.have_down_item_checkBox1);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        Downs downs = (Downs)getItem(position);
        // Every row gets the noimg background; no per-item picture is read.
        holder.imageView.setBackgroundResource(R.drawable.noimg);
        holder.name.setText(downs.getDownName());
        // Count and size are shown as received after their labels, with no unit added.
        holder.num.setText("已下载" + downs.getDownNum());
        holder.size.setText("大小" + downs.getDownSize());
        holder.checkBox.setFocusableInTouchMode(false);

        // Values other than 1 and 2 change neither visibility nor checked state, so a recycled row
        // keeps whatever its previous binding left.
        if (checked==1){
            holder.checkBox.setVisibility(View.GONE);
        }else if (checked==2){
            holder.checkBox.setVisibility(View.VISIBLE);
            // The stored Boolean is unboxed, so the map must hold an entry for every position
            // shown in mode 2. initDate provides one for each item the list held at construction.
            holder.checkBox.setChecked(getIsSelected().get(position));
        }
        return convertView;
    }
}
