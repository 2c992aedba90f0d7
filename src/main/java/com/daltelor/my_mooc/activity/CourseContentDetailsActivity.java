/*
 * Shows one course's detail screen. It reads the user id from shared preferences and the title,
 * image URL, state and course ids from the launching intent, then fetches course info on a
 * background thread. Each worker runnable posts its result to mHandler under a message code: 1 for
 * joined, 2 for followed, 3 for info loaded, 4 for info failed and 0 for other failures. The
 * handler updates views on the main thread and, for codes 3 and 4, builds a three-page ViewPager
 * of intro, catalog and curriculum fragments. ViewUtils.inject must run before the init methods,
 * because they use the injected views.
 */
package com.daltelor.my_mooc.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.MyFragmentPagerAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.fragment.CourseCatalogFragment;
import com.daltelor.my_mooc.fragment.CourseCurriculumFragment;
import com.daltelor.my_mooc.fragment.CourseIntroutionFragment;
import com.daltelor.my_mooc.utils.GlideUtils;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.TextStringUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseContentDetailsActivity extends FragmentActivity {
	@ViewInject(R.id.activity_content_course_details_pager)
	private ViewPager viewPager;
	@ViewInject(R.id.activity_content_course_details_title)
	private TextView title;
	@ViewInject(R.id.imageView1)
	private ImageView courseImg;
	@ViewInject(R.id.activity_content_course_details_course)
	private ImageView line;
	@ViewInject(R.id.activity_content_course_details_tv1)
	private TextView textView1;
	@ViewInject(R.id.activity_content_course_details_tv2)
	private TextView textView2;
	@ViewInject(R.id.activity_content_course_details_tv3)
	private TextView textView3;
	@ViewInject(R.id.activity_content_course_details_guanzhu)
	private RelativeLayout rlFoucseClass;
	@ViewInject(R.id.activity_content_course_details_add)
	private RelativeLayout rlAddClass;
	@ViewInject(R.id.imageView3)
	private ImageView imgFoucseClass;
	@ViewInject(R.id.textView2)
	private TextView tvFoucseClass;
	@ViewInject(R.id.textView1)
	private TextView tvAddClass;
	@ViewInject(R.id.imageView2)
	private ImageView imgAddClass;

	@ViewInject(R.id.activity_content_course_details_back)
	private ImageView back;

	@ViewInject(R.id.is_down_le_all)
	private LinearLayout ll_button_add_or_foucse;

	/**
	 * Holds the last selected page, 0 to 2. onPageSelected reads it to choose where the underline
	 * animation starts, then overwrites it.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Set to one third of the screen width; it is both the underline's width and the distance
	 * between adjacent tab positions.
	 */
	private int offset;// /移动条图片的偏移量
	private int position_one;// 页卡1 -> 页卡2 偏移量
	private int position_two;// 页卡1 -> 页卡3 偏移量
	private String userId;
	private String courseState;
	private String courseId;
	/**
	 * "-1" means the course info has not supplied a class id yet. The info runnable replaces it,
	 * and the join click refuses to act while it is still "-1".
	 */
	private String courseClassId = "-1";

	/**
	 * Copied from the loaded course info. A value of 0 hides the join/follow bar, and
	 * onPageSelected reapplies this rule whenever page 0 is shown again.
	 */
	private int isCourseSelect = 0;

	/**
	 * Runs on the main thread, so the runnables send messages here instead of touching views from
	 * their worker threads.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 加入课程
			if (msg.what == 1) {
				ObjectEntity entity = (ObjectEntity) msg.obj;
				Toast.makeText(CourseContentDetailsActivity.this,
						entity.getItemDesc(), Toast.LENGTH_SHORT).show();
				imgAddClass.setVisibility(View.GONE);
				tvAddClass.setText("已加入");
				rlAddClass.setClickable(false);
				// 关注课程
			} else if (msg.what == 2) {
				String returnCode = (String) msg.obj;
				Toast.makeText(CourseContentDetailsActivity.this, returnCode,
						Toast.LENGTH_SHORT).show();
				imgFoucseClass.setVisibility(View.GONE);
				tvFoucseClass.setText("已关注");
				rlFoucseClass.setClickable(false);
				// 获取课程基本信息
			} else if (msg.what == 3) {
				ObjectEntity entity = (ObjectEntity) msg.obj;
				// The pager is only built once info arrives; the entity's item number is passed on
				// as the course price.
				initViewPager(entity.getItemDesc(), entity.getItemNum());
				/**
				 * 判断是否选课,如果没有选课不显示 加入 和 关注
				 * 
				 * 如果是已选课的，判断是否加入和关注（当课程是已结课状态时判断是否关注，其它状态判断是否加入）
				 */
				isCourseSelect = entity.getIsSelect();
				if (isCourseSelect == 0) {
					ll_button_add_or_foucse.setVisibility(View.GONE);
				} else {
					ll_button_add_or_foucse.setVisibility(View.VISIBLE);
					String isCollect = entity.getItemIsCollect();
					String isJoinIn = entity.getItemIsJoinIn();
					// Only one of the two buttons is visible, as chosen in initView from the same
					// state. So only that button's flag is checked: the collect flag for "已结课" and
					// the join flag otherwise.
					if ("已结课".equals(courseState)) {
						if (isCollect.equals("0")) {
							tvFoucseClass.setText("关注课程");
							imgFoucseClass.setVisibility(View.VISIBLE);
						} else {
							imgFoucseClass.setVisibility(View.GONE);
							tvFoucseClass.setText("已关注");
							rlFoucseClass.setClickable(false);
						}
					} else {
						if (isJoinIn.equals("0")) {
							tvAddClass.setText("加入课程");
							imgAddClass.setVisibility(View.VISIBLE);
						} else {
							imgAddClass.setVisibility(View.GONE);
							tvAddClass.setText("已加入");
							rlAddClass.setClickable(false);
						}
					}
				}

			} else if (msg.what == 4) {
				// On failure the pages are still built, using placeholder intro text and price 0,
				// so the screen is never left without a pager.
				initViewPager("暂无简介！", 0);
			} else {
				// 请求失败，不做处理
			}
		};
	};

	// 加入课程
	private Runnable addCourseRunnable = new Runnable() {

		@Override
		public void run() {
			LmsDataService weClassService = new LmsDataService(
					CourseContentDetailsActivity.this);
			try {
				ObjectEntity entity = weClassService.updateSignCourseFromWeb(
						courseId, courseClassId, userId);
				// 加入课程返回结果
				Message message = mHandler.obtainMessage();
				message.what = 1;
				message.obj = entity;
				message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				// Code 0 falls into the handler's empty branch, so the button keeps its text and
				// stays clickable.
				mHandler.sendEmptyMessage(0);
			}
		}
	};
	// 关注课程
	private Runnable focusCourseRunnable = new Runnable() {

		@Override
		public void run() {
			LmsDataService weClassService = new LmsDataService(
					CourseContentDetailsActivity.this);
			try {
				String returnCode = weClassService.updateCourseCollectFromWeb(
						courseId, userId);
				// 关注课程返回结果
				Message message = mHandler.obtainMessage();
				message.what = 2;
				message.obj = returnCode;
				message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				// As with the join request, code 0 leaves the follow button unchanged and
				// clickable.
				mHandler.sendEmptyMessage(0);
			}

		}
	};

	// 获取课程信息及简介
	private Runnable getCourseBaseInfoRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				LmsDataService service = new LmsDataService(
						CourseContentDetailsActivity.this);
				ObjectEntity entity = service.getCourseInfoFromWeb(courseId,
						userId);
				// Both fields are written on this worker thread before the message is sent, and
				// the join click reads them later. Until then, courseClassId stays "-1" and
				// coursePrice stays null.
				courseClassId = entity.getItemOwner();
				coursePrice = String.valueOf(entity.getItemNum());
				Message message = mHandler.obtainMessage();
				message.what = 3;
				message.obj = entity;
				message.sendToTarget();
			} catch (Exception e1) {
				e1.printStackTrace();
				mHandler.sendEmptyMessage(4);
			}
		}
	};
	/**
	 * Holds the entity's item number as a string, so the join click compares it with "0" to test
	 * for a free course.
	 */
	private String coursePrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activty_course_content_detatils);
		// 注册activity到容器
		MyApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		initView();
		initImage();
		initListeners();
	}

	private void initView() {
		SharedPreferences preferences = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Falls back to an empty user id when none is stored; the empty value is still sent with
		// every request.
		userId = preferences.getString("uId", "");
		Bundle bd = getIntent().getExtras();
		title.setText(bd.getString("title"));
		GlideUtils.loadImageUrl(bd.getString("imgUrl"), courseImg,
				CourseContentDetailsActivity.this, R.drawable.loading);
		courseState = bd.getString("courseState");
		// An empty state or any state other than "已结课" shows the join button; only "已结课" shows the
		// follow button instead.
		if (TextStringUtils.isEmpty(courseState)
				|| !courseState.equals("已结课")) {
			rlAddClass.setVisibility(View.VISIBLE);
			rlFoucseClass.setVisibility(View.GONE);

		} else {
			rlAddClass.setVisibility(View.GONE);
			rlFoucseClass.setVisibility(View.VISIBLE);
		}
		String mainId = bd.getString("courseID");
		String childId = bd.getString("childID");
		LL.i("课程详情页面_主课程ID：" + mainId + " 子课程ID：" + childId);
		// Only the state "敬请期待" uses the main course id. For example, an empty state or "已结课" uses
		// childID. That id is then used for every request and passed to all three fragments.
		if (TextStringUtils.isEmpty(courseState)
				|| !courseState.equals("敬请期待")) {
			courseId = childId;
		} else {
			courseId = mainId;
		}
		// 加载课程详细信息
		new Thread(getCourseBaseInfoRunnable).start();
	}

	private void initImage() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: a screen 1080 px wide gives offset 360, position_one 360 and position_two 720,
		// the left edges of the three tab slots.
		offset = (int) (screenW / 3.0);// 计算偏移量
		ViewGroup.LayoutParams lp = line.getLayoutParams();
		lp.width = offset;
		line.setLayoutParams(lp);
		position_one = offset;
		position_two = position_one * 2;
		// A zero-distance translation with fill-after places the underline at the first tab before
		// any page change.
		Animation animation = new TranslateAnimation(0, 0, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		line.startAnimation(animation);

		// 单击事件
		textView1.setOnClickListener(new txListener(0));
		// Each label's listener holds its page index, so tapping a label selects that page and
		// triggers onPageSelected.
		textView2.setOnClickListener(new txListener(1));
		textView3.setOnClickListener(new txListener(2));
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager(String intro, int price) {
		// One bundle is shared by all three fragments, so each receives the same user, course,
		// class, intro and price values.
		List<Fragment> views = new ArrayList<Fragment>();
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		bundle.putString("courseId", courseId);
		bundle.putString("classId", courseClassId);
		bundle.putString("courseDesc", intro);
		bundle.putInt("coursePrice", price);
		CourseIntroutionFragment introutionFragment = new CourseIntroutionFragment();
		introutionFragment.setArguments(bundle);
		CourseCatalogFragment catalogFragment = new CourseCatalogFragment();
		catalogFragment.setArguments(bundle);
		CourseCurriculumFragment curriculumFragment = new CourseCurriculumFragment();
		curriculumFragment.setArguments(bundle);
		views.add(introutionFragment);
		views.add(catalogFragment);
		views.add(curriculumFragment);
		MyFragmentPagerAdapter mPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), views);
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setCurrentItem(0);
		// A limit of 2 keeps both other pages alive around any selected page, so all three
		// fragments stay created.
		viewPager.setOffscreenPageLimit(2);
	}

	private void initListeners() {

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				Animation animation = null;
				// Each case animates the underline from the old tab's x position to the new one.
				// For example, going from page 2 to page 0 translates it from 720 to 0 on a 1080
				// px screen. The case also turns the old label black and the new label red.
				switch (position) {
				case 0:

					if (isCourseSelect == 0) {
						ll_button_add_or_foucse.setVisibility(View.GONE);
					} else {
						ll_button_add_or_foucse.setVisibility(View.VISIBLE);
					}
					if (currIndex == 1) {
						animation = new TranslateAnimation(position_one, 0, 0,
								0);
						textView2.setTextColor(getResources().getColor(
								R.color.black));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0, 0,
								0);
						textView3.setTextColor(getResources().getColor(
								R.color.black));
					}
					textView1.setTextColor(getResources()
							.getColor(R.color.red));

					break;
				case 1:
					// The join/follow bar only appears on the intro page, and only when the course
					// is selected.
					ll_button_add_or_foucse.setVisibility(View.GONE);

					if (currIndex == 0) {
						animation = new TranslateAnimation(0, position_one,
								0, 0);
						textView1.setTextColor(getResources().getColor(
								R.color.black));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two,
								position_one, 0, 0);
						textView3.setTextColor(getResources().getColor(
								R.color.black));
					}
					textView2.setTextColor(getResources().getColor(R.color.red));
					break;
				case 2:
					ll_button_add_or_foucse.setVisibility(View.GONE);

					if (currIndex == 0) {
						animation = new TranslateAnimation(0, position_two,
								0, 0);
						textView1.setTextColor(getResources().getColor(
								R.color.black));
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(position_one,
								position_two, 0, 0);
						textView2.setTextColor(getResources().getColor(
								R.color.black));
					}
					textView3.setTextColor(getResources().getColor(R.color.red));
				}
				// Updated only after the switch has used the previous value to choose the
				// animation's start point.
				currIndex = position;
				animation.setDuration(300);
				animation.setFillAfter(true);// True:图片停在动画结束位置
				line.startAnimation(animation);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CourseContentDetailsActivity.this.finish();

			}
		});
		// 关注课程
		rlFoucseClass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread(focusCourseRunnable).start();

			}
		});

		// 加入课程
		rlAddClass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requires a class id from the loaded info and a price of "0". For example, a
				// price of "0" with class id "12" starts the join thread, while price "99" only
				// shows a message to buy the course on the website.
				if (!courseClassId.equals("-1")) {
					/**
					 * 如果是免费课程
					 */
					if (coursePrice.equals("0")) {
						new Thread(addCourseRunnable).start();
					} else {
						Toast.makeText(CourseContentDetailsActivity.this,
								"请移步网站购买后加入", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(CourseContentDetailsActivity.this,
							"ClassID 为空", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * 头标点击监听
	 * 
	 */
	public class txListener implements View.OnClickListener {
		/**
		 * The page index this label selects, 0 to 2 in the order the labels are wired in
		 * initImage.
		 */
		private int index = 0;

		public txListener(int index) {
			this.index = index;

		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);

		}
	};

}
