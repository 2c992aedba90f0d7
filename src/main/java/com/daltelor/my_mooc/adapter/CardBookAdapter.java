/*
 * Drives a sectioned list of named entries. The section count comes from the title list, and each
 * section's rows come from the matching list in newList. SectionedBaseAdapter asks for header and
 * item views by section and position. Both lists are kept by reference, and getList hands out that
 * same backing list, so callers can change it in place.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.widget.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * sectionTitles holds the section titles, and newList holds one ArrayList of HashMaps per section.
 * newList needs at least as many entries as sectionTitles, because the section count comes from
 * sectionTitles.
 */
public class CardBookAdapter extends SectionedBaseAdapter {
	/*
	 * each element of newList is one section's list of items
	 */
	private ArrayList<Object> newList;
	private ArrayList<String> sectionTitles;
	private LayoutInflater inflater;
	private Context context;

	public CardBookAdapter(Context context, ArrayList<Object> list,
			ArrayList<String> sectionTitles) {
		// No inflater is created here; the view methods fetch one from the parent's context when
		// they inflate.
		this.newList = list;
		this.context = context;
		this.sectionTitles = sectionTitles;
	}

	public ArrayList<Object> getList() {
		return this.newList;
	}

	@Override
	public Object getItem(int section, int position) {

		// Returns null for every row, and getItemId returns 0 for every row, so no row can be
		// looked up through these two methods.
		return null;
	}

	@Override
	public int getSectionCount() {
		return sectionTitles.size();
	}

	@Override
	public int getCountForSection(int section) {
		// The unchecked cast assumes each element is an ArrayList of HashMaps; any other element
		// type throws ClassCastException.
		return ((ArrayList<HashMap<String, Object>>) newList.get(section))
				.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			inflater = (LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.card_book_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.card_book_item_title);
			holder.card = (Button) convertView
					.findViewById(R.id.card_book_item_card);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		HashMap<String, Object> stringHashMap = ((ArrayList<HashMap<String, Object>>) newList
				.get(section)).get(position);
		// Rows are numbered from 1 within each section: position 0 with name "Intro" shows
		// "1.Intro", and a missing "name" key prints "1.null".
		holder.name.setText((position + 1) + "." + stringHashMap.get("name"));
		return convertView;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// The header title is rewritten on every call, whether the view is new or recycled.
		if (convertView == null) {
			inflater = (LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout) inflater.inflate(
					R.layout.card_book_item_herad, null);
		} else {
			convertView = (LinearLayout) convertView;
		}
		((TextView) convertView.findViewById(R.id.card_book_item_herad_title))
				.setText(sectionTitles.get(section));
		return convertView;
	}

	class ViewHolder {
		TextView name;
		Button card;
	}

}
