/*
 * Shows a list of Downs in a ListView, each row numbered from one, in one of two modes chosen by
 * checked. One mode displays only the size; the other shows a checkbox whose state comes from a
 * static position-to-Boolean map. The constructor rebuilds that map with false for every index.
 * getView reads the map through getIsSelected, so other code toggles rows by writing into the same
 * map.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.Downs;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadDetatilsAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private ArrayList<Downs> arrayList;   //数据
    /**
     * Static, so there is one map for all instances. Each constructor replaces it, and
     * setIsSelected can swap in another.
     */
    private static HashMap<Integer, Boolean> isSelected;

    private int checked;//是否显示CheckBox。1：不显示,其他：显示

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        DownloadDetatilsAdapter.isSelected = isSelected;
    }

    private Context context;
    public DownloadDetatilsAdapter(Context context,ArrayList<Downs> arrayList,int checked){
        inflater = LayoutInflater.from(context);
        this.isSelected = new HashMap<Integer, Boolean>();
        this.context = context;
        this.checked = checked;
        this.arrayList = arrayList;
        // initDate walks the list, so the constructor needs a non-null list even though getCount
        // accepts null.
        initDate();
    }

    private void initDate(){
        for (int i = 0;i<arrayList.size();i++){
            getIsSelected().put(i, false);
        }
    }



    @Override
    public int getCount() {
        if(arrayList==null)
            return 0;
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class  ViewHolder{
        TextView title,size;
        CheckBox checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null)
        {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout parameters declared on the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.download_details_item,null,false);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.download_detatils_item_checkbox);
            holder.size = (TextView)convertView.findViewById(R.id.download_detatils_item_size);
            holder.title = (TextView)convertView.findViewById(R.id.download_detatils_item_name);
            convertView.setTag(holder);

        }else
        {
            holder=(ViewHolder)convertView.getTag();
        }
        Downs downs = (Downs)getItem(position);
        // position is zero-based, so the first row reads "1. " followed by its name.
        holder.title.setText(position+1+". "+downs.getDownName());
        holder.size.setText("大小 "+downs.getDownSize());

        if (checked==1){
            holder.checkBox.setVisibility(View.GONE);
            holder.size.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.size.setVisibility(View.GONE);
            // Positions the map doesn't cover show unchecked. A null map, an index at or past the
            // map's size (such as a row added after construction) and a missing key all fall back
            // to false.
            if (getIsSelected() != null && position < getIsSelected().size()) {
                if (getIsSelected().get(position) != null)
                    holder.checkBox.setChecked(getIsSelected().get(position));
                else
                    holder.checkBox.setChecked(false);
            } else
                holder.checkBox.setChecked(false);
        }
        return convertView;
    }
}
