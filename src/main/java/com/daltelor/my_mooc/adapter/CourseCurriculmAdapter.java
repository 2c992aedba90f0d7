/*
 * Shows one list row per CourseCatalog with its name, time and content, an optional reply count
 * and an image loaded through GlideUtils with R.drawable.avatar as the fallback resource. Rows are
 * recycled through a ViewHolder kept in each view's tag, and getItem returns the catalog at that
 * position for getView to bind.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.CourseCatalog;
import com.daltelor.my_mooc.utils.AbRoundImageView;
import com.daltelor.my_mooc.utils.GlideUtils;

import java.util.ArrayList;

public class CourseCurriculmAdapter  extends BaseAdapter {

	private ArrayList<CourseCatalog> catalogs;
	private Context mContext;
	private LayoutInflater inflater=null;

	private Handler mHandler = new Handler();

	public CourseCurriculmAdapter(Context context, ArrayList<CourseCatalog> catalogs){
		this.mContext = context;
		this.catalogs = catalogs;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem and getView are never asked for a position.
		return catalogs == null ? 0 : catalogs.size();
	}

	@Override
	public Object getItem(int position) {
		return catalogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView==null) {
			holder = new ViewHolder();
			// Views are looked up only when a new row is inflated; recycled rows reuse the holder
			// stored in the tag.
			convertView = inflater.inflate(R.layout.course_curricum_item, null);
			holder.abRoundImageView=(AbRoundImageView) convertView.findViewById(R.id.course_curricum_item_abRoundImageView1);
			holder.callNum = (TextView)convertView.findViewById(R.id.course_curricum_item_callnum);
			holder.title = (TextView)convertView.findViewById(R.id.course_curricum_item_title);
			holder.time=(TextView)convertView.findViewById(R.id.course_curricum_item_time);
			holder.content=(TextView)convertView.findViewById(R.id.course_curricum_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseCatalog catalog = (CourseCatalog) getItem(position);

		holder.content.setText(catalog.getCourseContent());
		holder.time.setText(catalog.getCourseTime());
		holder.title.setText(catalog.getCourseName());
		// 回复数为-1时不显示“回复”
		if(catalog.getCourseNum().equals("-1")){
			holder.callNum.setVisibility(View.GONE);
		}else{
			holder.callNum.setVisibility(View.VISIBLE);
			holder.callNum.setText("回复：" + catalog.getCourseNum());
		}


		GlideUtils.loadImageUrl(catalog.getCourseImg(),holder.abRoundImageView,mContext,R.drawable.avatar);

		return convertView;
	}

	class ViewHolder {
		AbRoundImageView abRoundImageView;
		TextView callNum;
		TextView title;
		TextView time;
		TextView content;
	}

}
