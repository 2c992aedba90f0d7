/*
 * Shows a course's info panel with three tappable entries, each opening a web page for the current
 * class in SimpleWebViewActivity. The class id is read from the fragment arguments when the
 * fragment is created, so it is in place before any view exists. Each click listener then appends
 * that id to a page path on LmsDataService's base web URL and passes the tapped entry's own text
 * as the page title.
 */
package com.daltelor.my_mooc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.SimpleWebViewActivity;
import com.daltelor.my_mooc.data.LmsDataService;

/**
 * 课程信息：资料、预备知识、考核方式
 */
public class CourseInfoFragment extends Fragment {
	private String cid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must supply an arguments bundle, and the id kept here is what all three click
		// handlers below append.
		cid = getArguments().getString("classId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_course_info, container, false);

		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final TextView tvResource = (TextView) view.findViewById(R.id.tv_resource);
		final TextView tvProgress = (TextView) view.findViewById(R.id.tv_progress);
		final TextView tvInspectionWay = (TextView) view.findViewById(R.id.tv_inspection_way);
		tvResource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For cid "42" this yields the base URL followed by
				// web/h5MaterialView.aspx?cid=42; the other two entries differ only in the page
				// name.
				String h5Url = LmsDataService.getBaseWebUrl() + "web/h5MaterialView.aspx?cid=" + cid;
				SimpleWebViewActivity.launch(getActivity(), tvResource.getText().toString(), h5Url);
			}
		});

		tvProgress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String h5Url = LmsDataService.getBaseWebUrl() + "web/h5PreknowledgeView.aspx?cid=" + cid;
				SimpleWebViewActivity.launch(getActivity(), tvProgress.getText().toString(), h5Url);
			}
		});

		tvInspectionWay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String h5Url = LmsDataService.getBaseWebUrl() + "web/h5ExamStyleView.aspx?cid=" + cid;
				SimpleWebViewActivity.launch(getActivity(), tvInspectionWay.getText().toString(), h5Url);
			}
		});

	}
}
