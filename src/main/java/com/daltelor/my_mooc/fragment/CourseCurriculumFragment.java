/*
 * Shows a paged list of course comments, or of one resource's comments once a resource is picked,
 * and lets the user post a comment from a text box. Pull-to-refresh and scroll-to-bottom each have
 * an AbHttpItem: its get() loads a page into newList through getlistHashMap, and its update()
 * moves newList into catalogs. The first page is requested from prepareView. currentPage and
 * refreshCommentTag are shared by these loaders, the resource loader and the post path, and
 * lmsService is assigned in getlistHashMap before the other runnables use it. Posting and resource
 * loading run on plain threads and report to mHandler.
 */
package com.daltelor.my_mooc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.CourseCurriculumContentActivity;
import com.daltelor.my_mooc.adapter.CourseCurriculmAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.CourseCatalog;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.TextStringUtils;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshListView;

import java.util.ArrayList;

public class CourseCurriculumFragment extends Fragment implements CourseCatalogDownFragment.CatalogListener{
	private View view;
	private AbPullToRefreshListView abPullToRefreshListView;
	private CourseCurriculmAdapter courseCurriculmAdapter;
	/**
	 * Backs the adapter; only the update() callbacks and mHandler change it.
	 */
	private ArrayList<CourseCatalog> catalogs = new ArrayList<>();
	/**
	 * Holds the page most recently fetched by get() until update() takes it.
	 */
	private ArrayList<CourseCatalog> newList = null;
	private String userId;
	private String courseId;
	private String courseClassId;
	/**
	 * 1-based page number sent to the service; a refresh resets it to 1 and each bottom scroll
	 * adds one.
	 */
	private int currentPage = 1;
	private Button btnSendMessage;
	private EditText edtCommentMessage;
	private LmsDataService lmsService;

	private int refreshCommentTag = REFRESH_COMMENT_TAG_COURSE;// 标志：刷新评论列表标志，0表刷新的是课程，1表刷新资源
	private  String resourceId;

	private String commentMessage;// 发表评论的内容
	private static final int REFRESH_COMMENT_TAG_COURSE = 0; // 更新课程
	private static final int REFRESH_COMMENT_TAG_RESOURCE = 1;// 更新资源

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.course_curriculum_fragment, container,
				false);
		// Arguments must be read before prepareView starts the first download, because that
		// download uses courseId.
		initData();//初始化要接收的一些数据
		prepareView();
		return view;
	}

	/**
	 * Reads the arguments under the keys userId, courseId and classId, so callers must set them;
	 * it also wires the send button.
	 */
	private void initData() {
		Bundle bundle=this.getArguments();
		userId=bundle.getString("userId");
		courseId=bundle.getString("courseId");
		courseClassId=bundle.getString("classId");
		btnSendMessage=(Button)view.findViewById(R.id.sendContentBtn);
		edtCommentMessage=(EditText)view.findViewById(R.id.commentContentId);
		btnSendMessage.setOnClickListener(sendButtonListener);
	}

	private void prepareView() {
		abPullToRefreshListView = (AbPullToRefreshListView) view
				.findViewById(R.id.course_curriculum_fragment_listview);
		AbHttpQueue instance = AbHttpQueue.getInstance();
		newList = new ArrayList<CourseCatalog>();
		courseCurriculmAdapter = new CourseCurriculmAdapter(getActivity(),
				catalogs);
		
		abPullToRefreshListView.setAdapter(courseCurriculmAdapter);
		abPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Clicks do nothing in course mode. The header count is subtracted so list
				// position i maps to a catalogs index; for example, with one header, i=1 is
				// catalogs[0].
				if (REFRESH_COMMENT_TAG_RESOURCE == refreshCommentTag) {
					//跳转到评论详情
					int headerViewsCount = abPullToRefreshListView.getHeaderViewsCount();
					CourseCatalog catalog= catalogs.get(i-headerViewsCount);
					Intent commentDetailIntent=new Intent(getActivity(), CourseCurriculumContentActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("userID",userId);
					bundle.putString("courseID", courseId);
					bundle.putString("resourceID", resourceId);
					//跳转页面需要传过去的参数
					bundle.putString("subjectID",catalog.getCourseID());
					bundle.putString("subjectUserName",catalog.getCourseName());
					bundle.putString("subjectUserImg",catalog.getCourseImg());
					bundle.putString("subjectContent",catalog.getCourseContent());
					bundle.putString("subjectCreateTime",catalog.getCourseTime());
					bundle.putString("subjectReplyCount",catalog.getCourseNum());
					commentDetailIntent.putExtras(bundle);
					startActivity(commentDetailIntent);
				}
				
			}
		});

		// 添加下载刷新事件的线程
		final AbHttpItem mAbFileHttpItem_refresh = new AbHttpItem();
		mAbFileHttpItem_refresh.callback = new AbHttpCallback() {
			@Override
			public void update() {
				// A refresh replaces the list rather than appending to it; if the fetch brought
				// nothing, the list ends up empty.
				catalogs.clear();
				if (null != newList && newList.size() > 0) {
					catalogs.addAll(newList);
					newList.clear();
				}
				abPullToRefreshListView.onRefreshComplete();

			}

			@Override
			public void get() {
				try {
					Thread.sleep(1000);
					// The page is reset after the pause, so the request fetches the first page
					// again.
					currentPage = 1;
					newList = getlistHashMap();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// 添加底部滚动事件的线程
		final AbHttpItem mAbFileHttpItem_scroll = new AbHttpItem();
		mAbFileHttpItem_scroll.callback = new AbHttpCallback() {
			@Override
			public void update() {
				// getlistHashMap returns an empty list when the service throws, so both that case
				// and the end of the data report 0 (nothing added); 1 means rows were appended.
				if (null != newList && newList.size() > 0) {
					catalogs.addAll(newList);
					newList.clear();
					abPullToRefreshListView.onScrollComplete(1);
				} else {
					abPullToRefreshListView.onScrollComplete(0);
				}

			}

			@Override
			public void get() {
				try {
					// Incremented before fetching, and if anything throws the catch rolls it back
					// so the next scroll asks for the same page. Example: on page 2, a scroll
					// requests page 3, and the counter returns to 2 on failure.
					currentPage = currentPage+1;
					Thread.sleep(1000);
					newList = getlistHashMap();
				} catch (Exception e) {
					currentPage=currentPage-1;
					newList.clear();
				}
			}
		};
		abPullToRefreshListView.setRefreshItem(mAbFileHttpItem_refresh);
		abPullToRefreshListView.setScrollItem(mAbFileHttpItem_scroll);
		// Starts the first load as a refresh, so page 1 fills the list when the view appears.
		instance.download(mAbFileHttpItem_refresh);
	}

	/**
	 * Rebuilds lmsService on each call. The post runnables and getResourceCommentList use this
	 * field, so they work with the instance left by the last page load. Service errors are printed
	 * and whatever was collected, normally an empty list, is returned.
	 */
	protected ArrayList<CourseCatalog> getlistHashMap() {
		ArrayList<CourseCatalog> courseCatalogList=new ArrayList<CourseCatalog>();
		//课程评论
		lmsService =new LmsDataService(getActivity());
		try {
			if(refreshCommentTag==REFRESH_COMMENT_TAG_RESOURCE){//资源评论
				courseCatalogList.addAll(lmsService.lstCourseChapterCommendByChapterId(courseId,"0",resourceId,currentPage));
			}else{
				courseCatalogList.addAll(lmsService.lstCourseCommendByCourseId(courseId, currentPage));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return courseCatalogList;
	}

	@Override
	public void playVideoByUrl(String resourceID, String resourceTitle, String url) {
		refreshCommentTag=REFRESH_COMMENT_TAG_RESOURCE;
		LL.i("评论替换："+resourceID);
		resourceId=resourceID;
		currentPage=1;
		new Thread(getResourceCommentList).start();
	}


	private Runnable getResourceCommentList=new Runnable(){
		@Override
		public void run() {
			// Loaded into a list of its own, which message 1 swaps in on the main thread.
			ArrayList<CourseCatalog> loaded = new ArrayList<>();
			try {
				loaded.addAll(lmsService.lstCourseChapterCommendByChapterId(courseId,"0", resourceId,currentPage));
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(0);
			}
			mHandler.obtainMessage(1, loaded).sendToTarget();
		}
	};

	/**
	 * Handles messages on the main thread: what 1 replaces the list, 2 reports a post result and
	 * clears the input, and 0 shows a network error.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				catalogs.clear();
				catalogs.addAll((ArrayList<CourseCatalog>) msg.obj);
				courseCurriculmAdapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				if ("1".equals((String) msg.obj)) {
					Toast.makeText(getActivity(), "发表评论成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "发表评论失败", Toast.LENGTH_SHORT).show();
				}
				edtCommentMessage.setText("");
			} else if (msg.what == 0) {
				Toast.makeText(getActivity(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private View.OnClickListener sendButtonListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// 发表评论内容
			commentMessage = edtCommentMessage.getText().toString().trim();
			if (TextStringUtils.isEmpty(commentMessage)) {
				Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				if (REFRESH_COMMENT_TAG_COURSE == refreshCommentTag) {
					new Thread(postCourseCommentMessageRunnable).start();
				} else {
					new Thread(postResourceCommentMessageRunnable).start();
				}
				// The keyboard is hidden only when a post is started, not when the empty-text
				// toast is shown.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};
	private Runnable postCourseCommentMessageRunnable=new Runnable() {
		@Override
		public void run() {
			String result = lmsService.submitCourseCommentText(userId, courseId, commentMessage);
			Message message = new Message();
			message.what = 2;
			message.obj = result;
			mHandler.sendMessage(message);
		}
	};
	private Runnable postResourceCommentMessageRunnable =new Runnable(){
		@Override
		public void run() {
			// Stays "-1" if the call throws, which the handler treats as failure because only "1"
			// counts as success.
			String result = "-1";
			try {
				result = lmsService.submitChapterResourceTextReply(userId, courseId, "0", resourceId, commentMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.what = 2;
			message.obj = result;
			mHandler.sendMessage(message);
		}
	};
}
