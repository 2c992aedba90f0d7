/*
 * Feeds a grid of course categories: each cell shows a ClassAllType's title and loads its image
 * URL into an AbRoundImageView through the Universal Image Loader singleton. The adapter keeps the
 * list it was given, not a copy, so the count and cells follow that list's current contents once
 * the grid refreshes. getView inflates a cell only when no recycled view is offered, and stores
 * the child views it looked up in a ViewHolder tag for reuse.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.ClassAllType;
import com.daltelor.my_mooc.utils.AbRoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

//全部课程页面中的gridview的adapter类
public class AllCourseGridviewAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private ArrayList<ClassAllType> classTypes;
    private Context mContext;

    public AllCourseGridviewAdapter(Context context, ArrayList<ClassAllType> classTypes) {
        this.classTypes = classTypes;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list yields an empty grid.
        return classTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return classTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not follow an item that moves within the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.all_course_fragment_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.all_course_fragment_item_title);
            holder.abRoundImageView = (AbRoundImageView) convertView.findViewById(R.id.all_course_fragment_item_img);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        ClassAllType classAllType = (ClassAllType) getItem(position);
        holder.title.setText(classAllType.getTypeTitle());
        // Options are rebuilt on every call. The avatar drawable covers both the loading and the
        // failed state, and RGB_565 drops alpha to use two bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(classAllType.getTypeImg(), holder.abRoundImageView, options);
        return convertView;
    }

    class ViewHolder {
        AbRoundImageView abRoundImageView;
        TextView title;

    }
}
