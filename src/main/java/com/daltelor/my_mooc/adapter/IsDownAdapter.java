/*
 * Displays downloads in progress. Each row numbers the Downs name from one, shows its
 * finishProgress on a CircleProgressBar whose maximum is 100, and shows a fixed download icon. The
 * checked field chooses a hidden checkbox (1) or a visible one (2), whose state comes from the
 * static isSelected map filled with false for each index.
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
import com.daltelor.my_mooc.utils.CircleProgressBar;

import java.util.HashMap;
import java.util.List;

public class IsDownAdapter extends BaseAdapter{
    private LayoutInflater inflater = null;
    private List<Downs> arrayList;   //数据
    /**
     * Static, so there is one map for all instances, replaced on each construction.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        IsDownAdapter.isSelected = isSelected;
    }

    private int checked;//是否显示CheckBox。1：不显示,2：显示

    private Context context;
    public IsDownAdapter(Context context,List<Downs> arrayList,int checked){
        inflater = LayoutInflater.from(context);
        this.isSelected = new HashMap<Integer, Boolean>();
        this.context = context;
        this.arrayList = arrayList;
        this.checked = checked;
        init();
    }
    /**
     * Public, so callers can rerun it after the list changes. It writes false for every current
     * index, which also clears any existing selections.
     */
    public void init(){
        for (int i = 0;i<arrayList.size();i++){
            getIsSelected().put(i, false);
        }
    }

    class ViewHolder{
        CheckBox checkBox;//选择框
        ImageView down;//下载
        TextView name;//课程名字
        CircleProgressBar circleProgressBar;//进度条
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null)  {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.is_down_item,null);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.is_down_item_checkbox);
            holder.circleProgressBar = (CircleProgressBar)convertView.findViewById(R.id.is_down_item_circleProgressBar1);
            holder.down = (ImageView)convertView.findViewById(R.id.is_down_item_down);
            holder.name = (TextView)convertView.findViewById(R.id.is_down_item_name);
            // Set once when the row is inflated, since every row uses the same maximum.
            holder.circleProgressBar.setMax(100);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Reads the list directly because getItem returns null.
        Downs downs = arrayList.get(position);
        holder.name.setText(position+1+". "+downs.getDownName());
        holder.circleProgressBar.setProgress(downs.getFinishProgress());
        holder.down.setBackgroundResource(R.drawable.down1);
        // Any other checked value leaves the checkbox as the recycled view had it.
        if (checked==1){
            holder.checkBox.setVisibility(View.GONE);
        }else if (checked==2){
            holder.checkBox.setVisibility(View.VISIBLE);
            // Unboxes the stored Boolean, so the map needs a key for this position whenever
            // checked is 2.
            holder.checkBox.setChecked(getIsSelected().get(position));
        }
        return convertView;
    }

    @Override
    public int getCount() {
        if(arrayList==null)
            return 0;
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
