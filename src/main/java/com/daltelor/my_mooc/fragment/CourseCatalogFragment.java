/*
 * Shows a course's chapter catalog in a pinned-header list. It fetches the catalog once per view
 * creation on a background thread, using the user, course and class IDs from the fragment
 * arguments. The thread posts message 1 with the list or message 0 on any exception. The handler
 * then fills the list with a new adapter or shows a network error toast.
 */
package com.daltelor.my_mooc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.CourseCatalogAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.Catalog;
import com.daltelor.my_mooc.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程章节目录界面
 * 
 */
public class CourseCatalogFragment extends Fragment
{

	// 课程目录数据列表
	private ArrayList<Catalog> catalogList = new ArrayList<Catalog>();
	@ViewInject(R.id.course_catalog_fragment_listview)
	private PinnedHeaderListView headerListView;
	private String userId;
	private String courseId;
	private String classId;

	/**
	 * Code 1 carries the fetched List<Catalog> in obj; code 0 only signals failure.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// 加载课程目录
			if (msg.what == 1)
			{
				@SuppressWarnings("unchecked")
				List<Catalog> list = (List<Catalog>) msg.obj;
				initCourseCatalog(list);
			}
			// 加载课程目录失败
			else if (msg.what == 0)
			{
				Toast.makeText(getActivity(), "网络连接异常，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater
				.inflate(R.layout.course_catalog_fragment, container, false);
		ViewUtils.inject(this, view);
		initData();
		// Loading starts once here, when the view is created, and is not repeated on resume.
		new Thread(initCatelogRunnable).start();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		Bundle bundle = getArguments();
		courseId = bundle.getString("courseId");
		classId = bundle.getString("classId");
		// Unlike a stored login, all three IDs come only from the arguments, so a caller must
		// supply "userId" as well; a missing key leaves null.
		userId = bundle.getString("userId");
	}

	/**
	 * 显示课程目录详情
	 * 
	 * @param lstCatalog
	 *            课程目录列表
	 */
	private void initCourseCatalog(List<Catalog> lstCatalog)
	{
		// The list is refilled and a new adapter built, so a repeated load shows each chapter once.
		catalogList.clear();
		catalogList.addAll(lstCatalog);
		CourseCatalogAdapter catalogAdapter = new CourseCatalogAdapter(
				getActivity(), catalogList);
		headerListView.setAdapter(catalogAdapter);
	}

	/**
	 * 获取课程目录线程
	 */
	private Runnable initCatelogRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			LmsDataService lmsDataService = new LmsDataService(getActivity());
			try
			{
				List<Catalog> lstCatalog = lmsDataService
						.getLstCourseCatalogFromWeb(userId, courseId, classId,
								getActivity());
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = lstCatalog;
				msg.sendToTarget();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any exception from the fetch is reduced to message 0 and the same toast.
				mHandler.sendEmptyMessage(0);
			}
		}
	};

}
