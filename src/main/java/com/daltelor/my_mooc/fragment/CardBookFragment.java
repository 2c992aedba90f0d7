/*
 * Fills a pinned-header list with two fixed sections built in code. tList holds one header text
 * per section, and arrayList holds, at the same index, a list of row maps that each carry a "name"
 * entry. CardBookAdapter receives both lists. initData runs from onCreateView once the list view
 * has been found.
 */
package com.daltelor.my_mooc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.CardBookAdapter;
import com.daltelor.my_mooc.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardBookFragment extends Fragment {

	private PinnedHeaderListView pinnedHeaderListView;
	private View view;
	private List<String> title = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.card_book_fragment, container, false);
		pinnedHeaderListView = (PinnedHeaderListView) view
				.findViewById(R.id.card_book_fragment_listview);
		initData();
		return view;
	}

	private void initData() {
		// Clearing first keeps a repeated onCreateView from adding a second copy of the sections.
		data.clear();
		arrayList.clear();
		tList.clear();
		// Both sections get the same header text; entry i of tList labels entry i of arrayList.
		tList.add(0,"2014年");
		tList.add(1,"2014年");
		map.put("name", "艺术生活");
		data.add(map);
		// Each section gets a list and an entry of its own.
		arrayList.add(0, data);
		map = new HashMap<String, Object>();
		map.put("name", "生活源于艺术");
		data = new ArrayList<HashMap<String, Object>>();
		data.add(map);
		arrayList.add(1, data);
		CardBookAdapter cardBookAdapter = new CardBookAdapter(
				getActivity(), arrayList,tList);
		pinnedHeaderListView.setAdapter(cardBookAdapter);
	}

	/**
	 * Field initializers run when the fragment is constructed, so these lists exist before
	 * initData runs, even though they are declared below it.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> map = new HashMap<String, Object>();
	ArrayList<Object> arrayList = new ArrayList<Object>();
	ArrayList<String> tList = new ArrayList<String>();
}
