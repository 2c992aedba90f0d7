/*
 * Each newList entry is cast unchecked to an ArrayList of String-to-String maps. Every map in it
 * becomes one row showing its "name" and "pass" values. Row views are recycled through a
 * ViewHolder tag. Header views are recycled as the LinearLayout itself, and each call looks up the
 * header's title view again.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.widget.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sectioned list: sectionTitles gives the header titles and newList gives the rows under each header,
 * matched by index.
 */
public class LearningProcessFragmentAdapter extends SectionedBaseAdapter {
	private ArrayList<Object> newList;
	private ArrayList<String> sectionTitles;
	private Context context;
	private LayoutInflater inflater;

	public LearningProcessFragmentAdapter(Context context,
			ArrayList<Object> list, ArrayList<String> sectionTitles) {
		this.newList = list;
		this.context = context;
		this.sectionTitles = sectionTitles;
	}

	/**
	 * Returns the stored list itself, so edits through it change the adapter's data.
	 */
	public ArrayList<Object> getList() {
		return newList;
	}

	@Override
	public int getSectionCount() {
		// newList must hold at least as many entries as sectionTitles, or getCountForSection fails.
		return sectionTitles.size();
	}

	@Override
	public int getCountForSection(int section) {
		// For example, titles [A, B] with newList [[m1, m2], [m3]] give two sections holding two
		// rows and one row. An entry that isn't an ArrayList fails at this cast with a
		// ClassCastException.
		ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) newList
				.get(section);
		return list.size();
	}

	@Override
	public Object getItem(int section, int position) {
		// Rows are built straight from newList in getItemView, so item lookup returns null here
		// and item ids are all 0.
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater
					.inflate(R.layout.leaning_process_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.learning_process_item_title);
			holder.tvpass = (TextView) convertView
					.findViewById(R.id.learning_process_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A row map lacking "name" or "pass" yields null for that text.
		HashMap<String, String> map = ((ArrayList<HashMap<String, String>>) newList
				.get(section)).get(position);
		holder.name.setText(map.get("name"));
		holder.tvpass.setText(map.get("pass"));

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.learning_process_item_herad, null);
		} else {
			// Assumes any recycled header is the LinearLayout inflated above.
			layout = (LinearLayout) convertView;
		}
		((TextView) layout
				.findViewById(R.id.leraning_process_item_herad_title))
				.setText(sectionTitles.get(section));

		return layout;

	}

	class ViewHolder {
		TextView name;
		TextView tvpass;
	}
}
