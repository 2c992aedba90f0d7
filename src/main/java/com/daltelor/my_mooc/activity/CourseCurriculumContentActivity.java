/*
 * Shows one discussion subject with its paged replies and posts new replies to it. On creation the
 * subject's fields are read from the launching intent, a blocking progress dialog appears and the
 * refresh item loads page one. The refresh item reloads page one and the scroll item appends the
 * next page, both through getlistHashMap. In each callback, get stores a page in the shared
 * newList and update then moves it into catalogs, the list the adapter shows. Tapping a row picks
 * the reply target in replyContentID, and the send button posts on a new thread that reports back
 * through mHandler.
 */
package com.daltelor.my_mooc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.CourseCurriculmAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.CourseCatalog;
import com.daltelor.my_mooc.utils.TextStringUtils;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CourseCurriculumContentActivity extends Activity{
	/**
	 * Backs the adapter directly, so rows change only when this list changes; index 0 holds the
	 * subject row after a successful refresh, because page one is built with that row first.
	 */
	private ArrayList<CourseCatalog> catalogs = new ArrayList<CourseCatalog>();
	private AbPullToRefreshListView abPullToRefreshListView;
	private Button btnSendMessage;
	/**
	 * Hand-off between a callback's get and its update; update empties it after copying the rows,
	 * so a later failed load leaves it empty.
	 */
	private ArrayList<CourseCatalog> newList = null;
	private EditText edtCommentMessage;
	private String userId;
	/**
	 * Assigned only inside getlistHashMap, so the send runnables rely on at least one page load
	 * having run before a reply is posted.
	 */
	private LmsDataService lmsService;
	private ProgressDialog dialog;
	/**
	 * Page of replies last requested; refresh resets it to 1 and the scroll item advances it.
	 */
	private int currentPage=1;
	private String subjectID;
	private String courseId;
	private String resourceId;
	/**
	 * Target of the next reply: equal to subjectID for a reply to the subject, otherwise the id of
	 * a tapped reply row.
	 */
	private String replyContentID;

	private String commentMessage;
	private String subjectUserName;
	private String subjectUserImg;
	private String subjectContent;
	private String subjectCreateTime;
	private String subjectReplyCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.course_curriculum_content_activity);
		MyApplication.getInstance().addActivity(this);	
		
		// initData must run first, because prepareView starts the page load, which reads subjectID
		// and the subject fields.
		initData();
		prepareView();
		initListeners();
	}
	private void initData() {
		// Precondition: the launching intent carries extras holding all of these keys.
		Bundle data = getIntent().getExtras();
		
		userId = data.getString("userID");
		courseId = data.getString("courseID");
		resourceId = data.getString("resourceID");
		subjectID = data.getString("subjectID");
		replyContentID = subjectID ;//初始化的时候是回复主题，这个值一直会改变，但是还是初始化
		subjectUserName = data.getString("subjectUserName");
		subjectUserImg = data.getString("subjectUserImg");
		subjectContent = data.getString("subjectContent");
		subjectCreateTime = data.getString("subjectCreateTime");
		subjectReplyCount = data.getString("subjectReplyCount");
	}

	private void prepareView() {
		btnSendMessage = (Button)findViewById(R.id.sendContentBtn);
		edtCommentMessage = (EditText)findViewById(R.id.commentContentId);
		btnSendMessage.setOnClickListener(sendButtonListener);
		abPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.course_curriculum_content_listview);
		AbHttpQueue absHttpQueue = AbHttpQueue.getInstance();
		newList = new ArrayList<CourseCatalog>();
		CourseCurriculmAdapter courseCurriculmAdapter = new CourseCurriculmAdapter(this, catalogs);
		abPullToRefreshListView.setAdapter(courseCurriculmAdapter);
		
		abPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				//回复
				int Header = abPullToRefreshListView.getHeaderViewsCount();
				// Subtracting the header count maps the list position to a catalogs index; with
				// one header, a tap at position 3 selects catalogs index 2.
				final CourseCatalog cc = catalogs.get(position-Header);
				// The subject row carries subjectID as its id, so tapping it sets the target back
				// to the subject and sending takes the subject branch.
				replyContentID = cc.getCourseID();
				//主题肯定就是0
				if((position-Header)==0){
					edtCommentMessage.setText("");
					edtCommentMessage.setHint("回复内容：");
				}else {
					String content = cc.getCourseName();
					edtCommentMessage.setText("");
					edtCommentMessage.setHint("@"+content+"：");
				}
			}
		});
		// Not cancelable, so the screen stays blocked until the first load's get dismisses it,
		// which happens whether or not that load succeeded.
		dialog = new ProgressDialog(this);
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		dialog.show();
		
		AbHttpItem item = new AbHttpItem();
		item.callback = new AbHttpCallback() {

			@Override
			public void update() {
				// A loaded first page always holds the subject row, so an empty one means the load
				// failed and the rows shown stay.
				if (newList != null && newList.size() > 0) {
					catalogs.clear();
					catalogs.addAll(newList);
					newList.clear();
				} else {
					Toast.makeText(CourseCurriculumContentActivity.this, "网络连接异常，请稍后重试", 0).show();
				}
				abPullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void get() {
				try {
					Thread.sleep(1*1000);
					// Refresh always restarts at page one, so getlistHashMap puts the subject row
					// first again.
					currentPage = 1;
					newList = getlistHashMap();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		};
		AbHttpItem item2 = new AbHttpItem();
		item2.callback = new AbHttpCallback() {
			@Override
			public void update() {
				if (newList != null && newList.size() > 0) {
					catalogs.addAll(newList);
					newList.clear();
					// Passes 1 after appending rows, and 0 when the page came back empty or
					// failed.
					abPullToRefreshListView.onScrollComplete(1);
				}else{
					abPullToRefreshListView.onScrollComplete(0);
				}
			}

			@Override
			public void get() {
				try {
					// Advanced before fetching and stepped back on failure, so a failed scroll
					// from page 2 to 3 leaves currentPage at 2 and the next scroll asks for page 3
					// again.
					currentPage++;
					Thread.sleep(1*1000);
					newList = getlistHashMap();
				} catch (Exception e) {
					currentPage--;
					// Emptying newList makes update treat the failed page as an empty one.
					newList.clear();
				}
			}
		};
		abPullToRefreshListView.setRefreshItem(item);
		abPullToRefreshListView.setScrollItem(item2);
		absHttpQueue.download(item);
	}
	/**
	 * 此处是从网络加载数据
	 */
	protected ArrayList<CourseCatalog> getlistHashMap() {
		// Reads currentPage, so callers set the page before calling; each call creates a new
		// LmsDataService and stores it in lmsService, where the send runnables find it.
		ArrayList<CourseCatalog> list = new ArrayList<CourseCatalog>();
		//第一列 的主题内容其实是随品段(当然必须是第一页)
		if(currentPage==1) list.add(initCourseCommentSubject());
		//第二列 才是真正的回复列表
		lmsService = new LmsDataService(this);
		try {
			List<CourseCatalog> lcc = lmsService.lstResouceReplyDiscussByPostId(subjectID, currentPage);//主题回复列表
			list.addAll(lcc);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed page reaches the caller, which keeps the rows shown and the page number.
			throw new IllegalStateException(e);
		}
		return list;
	}
	private void initListeners() {
		ImageView courseCurriculumContentBack = (ImageView) findViewById(R.id.course_curriculum_content_back);
		courseCurriculumContentBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CourseCurriculumContentActivity.this.finish();
			}
		});
		
	}
	private View.OnClickListener sendButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Trimmed first, so input made only of whitespace counts as empty and is rejected.
			commentMessage = edtCommentMessage.getText().toString().trim();
			//检查评论内容是否为空
			if(TextStringUtils.isEmpty(commentMessage)) {
				Toast.makeText(CourseCurriculumContentActivity.this, "评论内容不能为空", 0).show();
				return;
			}
			
			//在网络中新增评论信息
			if(replyContentID.equals(subjectID)){
				// A reply to the subject passes "0" as the reply id, while a reply to a user
				// passes that row's id.
				new Thread(createSubjectReplyRunnable(commentMessage)).start();
			}else{
				// The target is passed as an argument because the field is reset to subjectID just
				// below, possibly before the thread runs.
				new Thread(createUserReplyRunnable(replyContentID, commentMessage)).start();
			}
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			edtCommentMessage.setText("");//清空输入内容
			edtCommentMessage.setHint("回复内容：");
			// Each send returns the target to the subject, so a reply aimed at a user covers one
			// message only.
			replyContentID = subjectID;
		}
	};
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					String commentFlag = (String) msg.obj;
					// Only the flag "1" counts as success; any other value, null included, shows
					// the failure message.
					if ("1".equals(commentFlag)) {
						Toast.makeText(CourseCurriculumContentActivity.this, "发表评论成功", 0).show();
					} else {
						Toast.makeText(CourseCurriculumContentActivity.this, "发表评论失败", 0).show();
					}
				break;
			}
		}
	};
	/**
	 * 新增评论信息
	 */
	private Runnable createSubjectReplyRunnable(final String commentMessage) {
		return new Runnable() {
		@Override
		public void run() {
			String commentFlag = lmsService.submitChapterResourceTextCommentReply(userId,
					courseId, "0", resourceId, subjectID, "0", commentMessage);
			Message msg = new Message();
			msg.what=1;
			msg.obj=commentFlag;
			// The runnable runs on its own thread, so the result goes through mHandler, created
			// with the activity, to show the toast.
			mHandler.sendMessage(msg);
		}
	};
	}
	private Runnable createUserReplyRunnable(final String replyContentID, final String commentMessage) {
		return new Runnable() {
		@Override
		public void run() {
			String commentFlag = lmsService.submitChapterResourceTextCommentReply(userId,
					courseId, "0", resourceId, subjectID, replyContentID, commentMessage);
			Message msg = new Message();
			msg.what=1;
			msg.obj=commentFlag;
			mHandler.sendMessage(msg);
		}
	};
	}
	/**
	 * 这个是主题制
	 */
	private CourseCatalog initCourseCommentSubject(){
		// Row built for the subject from the intent extras and keyed by subjectID, so tapping it
		// selects the subject as the reply target.
		CourseCatalog cc = new CourseCatalog();
		cc.setCourseID(subjectID);
		cc.setCourseName(subjectUserName);
		cc.setCourseImg(subjectUserImg);
		cc.setCourseContent(subjectContent);
		cc.setCourseTime(subjectCreateTime);
		cc.setCourseNum("-1");
		return cc;
	}
	
}
