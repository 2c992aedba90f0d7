/*
 * Lists course cards. Each row shows a StudyClass's image, title, address and state text, plus
 * either a price button or a free button. Images go through GlideUtils with the loading drawable
 * as placeholder. Rows are recycled via a ViewHolder tag, so both buttons have their visibility
 * set on every call.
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

//公开课页面中的推荐课程栏目和精彩课程栏目
public class CatelogCouseAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater = null;
	private ArrayList<StudyClass> classes;
	
	public CatelogCouseAdapter(Context mContext, ArrayList<StudyClass> classes) {
		inflater = LayoutInflater.from(mContext);
		this.mContext= mContext;
		this.classes = classes;
	}

	@Override
	public int getCount() {
		// The list must be non-null; the adapter reads the list it was given, not a copy.
		return classes.size();
	}

	@Override
	public Object getItem(int position) {
		return classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recommened_couse_item, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.recommened_couse_item_image);
			holder.title = (TextView)convertView.findViewById(R.id.recommened_couse_item_title);
			holder.adress = (TextView)convertView.findViewById(R.id.recommened_couse_item_adress);
			holder.time = (TextView)convertView.findViewById(R.id.recommened_couse_item_time);
			holder.prices = (Button)convertView.findViewById(R.id.recommened_couse_item_red);
			holder.charge = (Button)convertView.findViewById(R.id.recommened_couse_item_yellow);
			convertView.setTag(holder);
		}else
			holder = (ViewHolder)convertView.getTag();
		
		StudyClass studyClass = (StudyClass)this.getItem(position);
		// The stored context is passed along here, which is the only reason the adapter keeps it.
		GlideUtils.loadImageUrl(studyClass.getStudyImg(),  holder.imageView, mContext, R.drawable.loading);
		holder.title.setText(studyClass.getStudyTitle());
		holder.adress.setText(studyClass.getStudyAdress());
		// The time view shows the item state string, not a time value.
		holder.time.setText(studyClass.getItemState());
		// Only the exact string "0" counts as free. A price of "25" shows the price button as
		// "¥25" and hides the free one, while "0" does the reverse. A null price throws
		// NullPointerException here.
		if(!studyClass.getStudyPrices().equals("0")) {
			holder.prices.setVisibility(View.VISIBLE);
			holder.charge.setVisibility(View.GONE);
			holder.prices.setText("¥"+studyClass.getStudyPrices());
		}else {
			holder.charge.setVisibility(View.VISIBLE);
			holder.prices.setVisibility(View.GONE);
		}

		return convertView;
	}
	class ViewHolder{
		ImageView imageView;
		TextView title;
		TextView adress;
		TextView time;
		Button prices;
		Button charge;
	}
	
	Handler handler = new Handler();

}
