/*
 * Shows a course's chapter catalog in a pinned-header list and reloads it from LmsDataService on a
 * background thread on every resume. A tapped resource is routed by its type: videos go to the two
 * listeners, exams are fetched again before ExamActivity opens, and homework opens a reader or the
 * homework screen. Worker threads and the download receiver report to mHandler only through
 * message codes (0 failure, 1 catalog, 2 refresh, 3 exam info, 4 no exam ID), so the list and
 * dialogs are changed only in handleMessage. setVideoListener must be called before any video is
 * tapped, because both listeners are called directly.
 */
package com.daltelor.my_mooc.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.HomeworkActivity;
import com.daltelor.my_mooc.activity.OfficeReaderActivity;
import com.daltelor.my_mooc.activity.exam.ExamActivity;
import com.daltelor.my_mooc.adapter.CourseCatalogDownAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.Catalog;
import com.daltelor.my_mooc.entity.FileInfo;
import com.daltelor.my_mooc.service.DownloadService;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.NetUtils;
import com.daltelor.my_mooc.utils.TextStringUtils;
import com.daltelor.my_mooc.utils.ToastUtils;
import com.daltelor.my_mooc.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程章节目录界面
 * 
 */
public class CourseCatalogDownFragment extends Fragment
{

	/**
	 * Set when an exam item is tapped and read by getExamInfoRunnable on its worker thread; both
	 * are cleared once ExamActivity has been started.
	 */
	private String currentTestExamID, currentTestIsExam;
	private ProgressDialog mDialog;



	// 播放视频事件监听
	public interface VideoPlayListener
	{
		/**
		 * 播放视频
		 * 
		 * @param videoUrl
		 *            视频播放地址
		 */
		public void playVideoByUrl(String docId, String docName, String videoUrl);
	}

	// 获取资源事件监听
	public interface CatalogListener
	{
		/**
		 * 播放视频
		 * 
		 * @param videoUrl
		 *            视频播放地址
		 */
		public void playVideoByUrl(String resourceID, String resourceName,
				String videoUrl);
	}

	// 课程目录数据列表
	private ArrayList<Catalog> catalogList = new ArrayList<Catalog>();
	@ViewInject(R.id.course_catalog_fragment_listview)
	private PinnedHeaderListView headerListView;
	private String userId;
	private String courseId;
	private String classId;
	private String courseName;
	private CourseCatalogDownAdapter catalogAdapter;
	private VideoPlayListener videoListener; // 自定义播放视频监听
	private CatalogListener catalogListener;

	/**
	 * Chapter ID of the last tapped item, or "0" when none; it is sent with the exam lookup,
	 * passed to ExamActivity and reset to "0" after that launch.
	 */
	private String mCurrentCatalogID = "0";
	/**
	 * Created with no explicit Looper, so it binds to the thread that builds the fragment;
	 * background work reaches the UI only by posting one of the what codes handled here.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// A result that arrives after the fragment left its screen has nothing to show in.
			if (getActivity() == null)
			{
				return;
			}
			// 加载课程目录
			if (msg.what == 1)
			{
				@SuppressWarnings("unchecked")
				List<Catalog> list = (List<Catalog>) msg.obj;
				// The catalog fetch result replaces the whole list; see initCourseCatalog.
				initCourseCatalog(list);
			}
			// 加载课程目录失败
			else if (msg.what == 0)
			{
				if (mDialog != null && mDialog.isShowing())
				{
					mDialog.dismiss();
				}
				Toast.makeText(getActivity(), "网络连接异常，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
			// 更新界面现实信息
			else if (msg.what == 2)
			{
				// Sent by downloadReceiver after it changed Resource objects in place, so a redraw
				// is enough and the list is not rebuilt.
				catalogAdapter.notifyDataSetChanged();
			}
			else if (msg.what == 3)
			{
				Catalog.Resource resource = (Catalog.Resource) msg.obj;
				if (mDialog != null && mDialog.isShowing())
				{
					mDialog.dismiss();
				}
				// Only 0 opens the exam; any other value shows the "exam ended" toast, and the
				// exam fields are then kept rather than cleared.
				if (resource.getTestIsExpired() == 0)
				{
					ExamActivity.actionStart(getActivity(), resource, userId,
							classId, courseId, mCurrentCatalogID,
							currentTestIsExam);
					// With these cleared, a lookup run without a new tap finds an empty ID and
					// posts code 4.
					currentTestExamID = "";
					currentTestIsExam = "";
					mCurrentCatalogID = "0" ;
				}
				else
				{
					Toast.makeText(getActivity(), "很抱歉，考试已结束",
							Toast.LENGTH_SHORT).show();
				}
			}
			else if (msg.what == 4)
			{
				if (mDialog != null && mDialog.isShowing())
				{
					mDialog.dismiss();
				}
				Toast.makeText(getActivity(), "考试已过期", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadService.ACTION_FINISHED);
		// Paired with unregisterReceiver in onDestroy; until then every finished download updates
		// the matching catalog entries.
		getActivity().registerReceiver(downloadReceiver, filter);
		View view = inflater
				.inflate(R.layout.course_catalog_fragment, container, false);
		ViewUtils.inject(this, view);
		initData();
		initListener();
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Each resume starts a new fetch, and its result reaches initCourseCatalog through message
		// 1.
		new Thread(initCatelogRunnable).start();
	}

	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// The arguments must exist, or the next line throws; a missing key leaves that field null.
		Bundle bundle = getArguments();
		courseId = bundle.getString("courseId");
		classId = bundle.getString("classId");
		courseName = bundle.getString("title");
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		// Falls back to an empty user ID when "uId" has not been stored.
		userId = preferences.getString("uId", "");
		// The adapter keeps this same catalogList object, so later loads refill it in place
		// instead of building a new adapter.
		catalogAdapter = new CourseCatalogDownAdapter(getActivity(),
				catalogList);
		headerListView.setAdapter(catalogAdapter);
		
		mDialog = new ProgressDialog(getActivity()); // 进度条，在浏览过程中调用

		mDialog.setTitle(R.string.dialog_title);
		mDialog.setMessage(getString(R.string.dialog_msg));
		mDialog.setCancelable(false);
	}

	private void initListener()
	{
		// 设置课程目录点击事件
		headerListView
				.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener()
				{
					@Override
					public void onSectionClick(AdapterView<?> parent,
							View headerView, int section, long id)
					{
						}

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, int id, long itemId)
					{
						// position selects the chapter and id the resource inside it; for example
						// position 1 with id 2 gives the third resource of the second chapter.
						Catalog catalog = catalogList.get(position);
						mCurrentCatalogID = catalog.getCatalogID();
						Catalog.Resource resource = catalog.getResourceList()
								.get(id);
						String docId = resource.getResourceID();
						String docName = resource.getResourceName();
						String type = resource.getResourceType();
						// 如果是视频，在主界面播放视频
						if (type.equals("video"))
						{
							// 获取流媒体视频路径
							String videoUrl = resource.getResourceUrl();

							//是否下载过
							if (resource.getDownloading()==2) {
								// Downloading state 2 is set by downloadReceiver; the local path
								// joins the download folder, the resource name and the URL's
								// extension, so for ".../lesson.mp4" and the name "Intro" it is
								// DOWNLOAD_PATH + "Intro.mp4".
								videoUrl = DownloadService.DOWNLOAD_PATH
										+resource.getResourceName()+videoUrl.substring(videoUrl.lastIndexOf("."));					
							}
							
							// Local or non-http paths play without a network; catalogListener is
							// told only when a connection exists.
							if (videoUrl.startsWith("file")
									|| !videoUrl.startsWith("http"))
							{
								videoListener.playVideoByUrl(docId, docName,
										videoUrl);
								if (NetUtils.isConnected(getActivity())) {
									catalogListener.playVideoByUrl(docId, docName,
											videoUrl);
								}
							}
							else
							{
								//判断是否有网络
								if (NetUtils.isConnected(getActivity())) {
									// 播放视频
									videoListener.playVideoByUrl(docId, docName,
											videoUrl);
									catalogListener.playVideoByUrl(docId, docName,
											videoUrl);
								}else {
									// A streaming URL with no connection plays nothing and offers
									// the settings dialog instead.
									showNetConnectDialog();
								}
							}
						}
						// 如果是考试
						else if (type.equals("exam"))
						{
							// State "0" (not started) and state "5" (awaiting grading) stop here;
							// any other state goes on to the exam lookup.
							if ("0".equals(resource.getTestSubmitState()))
							{
								ToastUtils.showToast(getActivity(), "测验未开始");
								return;
							}
							if ("5".equals(resource.getTestSubmitState()))
							{
								ToastUtils.showToast(getActivity(), "测验正等待批阅");
								return;
							}
							currentTestExamID = resource.getResourceID();
							currentTestIsExam = resource.getTestISExam();
							new Thread(getExamInfoRunnable).start();
							// The dialog cannot be cancelled, so messages 0, 3 and 4 close it.
							mDialog.show();
						}
						// 如果是作业
						else if (type.equals("homework"))
						{
							String videoUrl = resource.getResourceUrl();
							// Plain homework opens the resource URL in OfficeReaderActivity
							// without a network check.
							OfficeReaderActivity.launch(getActivity(),
									resource.getResourceName(), videoUrl);
						}
						else if (type.equals("homeworkNew"))
						{
							//作业过期
							if ("4".equals(resource.getTestSubmitState()))
							{
								Toast.makeText(getActivity(), "作业已过期",
										Toast.LENGTH_SHORT).show();
								return;
							}
							String homeworkId = resource.getResourceID();
							HomeworkActivity.launch(getActivity(), userId,
									homeworkId);
						}
					}

				});
	}



	/**
	 * Warning dialog whose confirm button closes it and opens the system network settings through
	 * NetUtils.
	 */
	public void showNetConnectDialog() {
		SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(),
				SweetAlertDialog.WARNING_TYPE);
		pDialog.setTitleText("");
		pDialog.setContentText("网络连接不可用");
		pDialog.setConfirmText("去设置");
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismissWithAnimation();
						//去设置网络设置界面
						NetUtils.openSetting(getActivity());
					}
				});

		pDialog.show();
	}
	
	/**
	 * 显示课程目录详情
	 * 
	 * @param lstCatalog
	 *            课程目录列表
	 */
	private void initCourseCatalog(List<Catalog> lstCatalog)
	{
		// Clearing and refilling keeps the object the adapter holds, so notifyDataSetChanged shows
		// the new chapters with no duplicates.
		catalogList.clear();
		catalogList.addAll(lstCatalog);
		catalogAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置播放视频监听
	 */
	public void setVideoListener(VideoPlayListener listener,
			CatalogListener learnListener)
	{
		// Both listeners are stored together; onItemClick calls them for videos without checking
		// them first.
		videoListener = listener;
		catalogListener = learnListener;
	}

	@Override
	public void onDestroy()
	{
		// Unregisters the receiver registered in onCreateView.
		getActivity().unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
	
	/*
	 * 下载完成后的广播
	 */
	public BroadcastReceiver downloadReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
			String downUrl = fileInfo.getUrl();
			// The break ends only the inner loop, so every chapter is still searched and at most
			// one resource per chapter is marked; the same URL in two chapters marks both.
			for (Catalog catalog : catalogList)
			{
				for (Catalog.Resource resource : catalog.getResourceList())
				{
					if (!TextStringUtils.isEmpty(resource.getResourceUrl())
							&& !TextStringUtils.isEmpty(downUrl)
							&& resource.getResourceUrl().equals(downUrl))
					{
						resource.setDownloading(2);
						LL.i("DownFragment_发现目标：" + resource.getResourceName());
						break;
					}
				}
			}
			// The refresh is posted even when no resource matched the URL.
			mHandler.sendEmptyMessage(2);
		}

	};
	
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
				// Any failure, including a parse error, is reported as code 0 and shows the
				// network toast.
				mHandler.sendEmptyMessage(0);
			}
		}
	};

	private Runnable getExamInfoRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// With no exam ID the lookup is skipped and code 4 reports the exam as expired.
			if (!TextStringUtils.isEmpty(currentTestExamID))
			{
				LmsDataService lmsDataService = new LmsDataService(
						getActivity());
				try
				{
					Catalog.Resource resource = lmsDataService
							.getTestInfo(userId, courseId, mCurrentCatalogID, classId, currentTestExamID);
					Message msg = mHandler.obtainMessage();
					msg.what = 3;
					msg.obj = resource;
					msg.sendToTarget();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
			else
			{
				mHandler.sendEmptyMessage(4);
			}
		}
	};

}
