/*
 * Feeds an image-only header grid: each cell loads a ClassAllType's image URL into a plain
 * ImageView through the Universal Image Loader singleton, with no title text. Cells are inflated
 * once and recycled through a ViewHolder tag. The list given to the constructor is kept by
 * reference.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.ClassAllType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 头部gridview的adapter
 */
public class AllCourseGridviewTwoAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private ArrayList<ClassAllType> classTypes;
    private Context mContext;

    public AllCourseGridviewTwoAdapter(Context context, ArrayList<ClassAllType> classTypes) {
        this.classTypes = classTypes;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Returns the size of the list held from construction; a null list throws here.
        return classTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return classTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.all_course_gridviewtwo_item, null);
            holder.abRoundImageView = (ImageView) convertView.findViewById(R.id.All_couse_frgament_imageView1);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        ClassAllType classAllType = (ClassAllType) getItem(position);
        // The about_logo drawable is the placeholder while loading and on failure. Memory and disk
        // caching let a cell that scrolls back into view reuse the bitmap instead of fetching it
        // again.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.about_logo)
                .showImageOnFail(R.drawable.about_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(classAllType.getTypeImg(), holder.abRoundImageView, options);
        return convertView;
    }

    /**
     * Holds only the image view, since this cell binds no text.
     */
    class ViewHolder {
        ImageView abRoundImageView;


    }
}
