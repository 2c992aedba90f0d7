/*
 * Fills the announcements list from CourseCatalog entries, showing an optional course title, the
 * content in a StretchTextView and a time string per row. Rows are inflated once and recycled
 * through a ViewHolder tag. For that reason getView must reset every field it binds on each call,
 * or a row would show a previous row's data.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.CourseCatalog;
import com.daltelor.my_mooc.utils.StretchTextView;
import com.daltelor.my_mooc.utils.TextStringUtils;

import java.util.ArrayList;

/**
 * 公告页面的adapter
 */
public class  AnnouncementsAdapter extends BaseAdapter{
	private ArrayList<CourseCatalog> catalogs;
	private Context mContext;
	private LayoutInflater inflater;
	public AnnouncementsAdapter(Context mContext,
			ArrayList<CourseCatalog> catalogs){
		this.mContext = mContext;
		this.catalogs = catalogs;
		inflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return catalogs.size();
	}

	@Override
	public Object getItem(int position) {
		return catalogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView== null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.announcements_fragment_item, null);
			holder.content = (StretchTextView) convertView.findViewById(R.id.annoucements_fragment_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.annoucements_fragment_item_time);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.down = (ImageView) convertView.findViewById(R.id.annoucements_fragment_item_img_down);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseCatalog catalog = (CourseCatalog)getItem(position);
		// When TextStringUtils.isEmpty reports the course name as empty, the title is cleared and
		// set GONE so it takes no space. The VISIBLE branch is needed too, because a recycled row
		// may have been hidden.
		if(!TextStringUtils.isEmpty(catalog.getCourseName())){
			holder.tvTitle.setText(catalog.getCourseName());
			holder.tvTitle.setVisibility(View.VISIBLE);
		}else{
			holder.tvTitle.setText("");
			holder.tvTitle.setVisibility(View.GONE);
		}
		// Content and time are set unconditionally, which overwrites whatever a recycled row held.
		holder.content.setText(catalog.getCourseContent());
		holder.time.setText(catalog.getCourseTime());
		return convertView;
	}
	class ViewHolder{
		StretchTextView content;
		TextView time;
		TextView tvTitle;
		ImageView down;
	}
}
