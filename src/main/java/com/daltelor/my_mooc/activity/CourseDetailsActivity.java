/*
 * Hosts three course-list fragments in a ViewPager under three tab labels, with an underline image
 * that slides beneath the selected tab. onCreate injects the annotated views, reads the catalog id
 * and title from the intent, then sizes the underline from the screen width, fills the pager and
 * wires the listeners, in that order. The page-change listener keeps currIndex, the label colors
 * and the underline position matched to the selected page. Tapping a label only changes the pager
 * page, which in turn triggers that listener.
 */
package com.daltelor.my_mooc.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.MyFragmentPagerAdapter;
import com.daltelor.my_mooc.fragment.AllCourseTypeFragment;
import com.daltelor.my_mooc.fragment.StartsCourseTypeFragment;
import com.daltelor.my_mooc.fragment.ToStartsCourseTypeFragment;

import java.util.ArrayList;

public class CourseDetailsActivity extends FragmentActivity {
	@ViewInject(R.id.activity_course_details_back)
	private ImageView back;
	@ViewInject(R.id.activity_course_details_serach)
	private ImageView serach;
	private String catalogId;
	private Resources resources ;
	// 页卡标题
	@ViewInject(R.id.activity_course_details_title)
	private TextView title;
	@ViewInject(R.id.text1)
	private TextView textView1;
	@ViewInject(R.id.text2)
	private TextView textView2;
	@ViewInject(R.id.text3)
	private TextView textView3;
	// 页卡内容
	@ViewInject(R.id.activity_course_details_vPager)
	private ViewPager viewPager; 
	private ArrayList<Fragment> fragmentList;// 滑动页面的集合

	// 页卡头标
	@ViewInject(R.id.activity_course_details_cursor)
	private ImageView line;// 移动光标
	private int bmpW;// 移动光标宽度
	/**
	 * Width of one tab slot, a third of the screen, and also the width given to the underline.
	 */
	private int offset;// 间隔

	/**
	 * Underline x-offsets of the second and third tabs (position_two is twice position_one); on a
	 * 1080-pixel-wide screen these are 360 and 720.
	 */
	private int position_one;// 第一个直线移动的位置
	private int position_two;// 第二个直线移动的位置
	private int position_three;// 第三个直线移动的位置
	/**
	 * Page that was selected before the current change; onPageSelected reads it to choose where
	 * the animation starts, then overwrites it.
	 */
	private int currIndex = 0;// 当前页卡所在的位置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_course_detatils);
		MyApplication.getInstance().addActivity(this);
		//注入属性
		ViewUtils.inject(this);
		resources = getResources();	
		Intent intent = getIntent();
		// The intent must carry extras holding catalogId and title; catalogId is handed to each
		// fragment under the key catalogID.
		catalogId = intent.getExtras().getString("catalogId");
		String title_value = intent.getExtras().getString("title");
		// title is an injected field, so this works only because ViewUtils.inject ran above.
		title.setText(title_value);
		// initImage must run before the listeners, because onPageSelected animates between
		// position_one and position_two, which initImage computes.
		initImage();
		InitViewPager();
		initListeners();
	}

	/**
	 * 设置监听器
	 */
	private void initListeners() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				Animation animation = null;
				// Each case slides the underline from the previous tab's offset to the new one,
				// turns the new label red and the old one black; moving from page 2 to page 0
				// slides it from position_two back to 0.
				switch (arg0) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(
								position_one, 0, 0, 0);
						textView1.setTextColor(resources.getColor(R.color.red));
						textView2.setTextColor(resources.getColor(R.color.black));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(
								position_two, 0, 0, 0);
						textView1.setTextColor(resources.getColor(R.color.red));
						textView3.setTextColor(resources.getColor(R.color.black));
					}
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0,
								position_one, 0, 0);
						textView1.setTextColor(resources.getColor(R.color.black));
						textView2.setTextColor(resources.getColor(R.color.red));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(
								position_two, position_one, 0, 0);
						textView2.setTextColor(resources.getColor(R.color.red));
						textView3.setTextColor(resources.getColor(R.color.black));
					}
					break;
				case 2:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0,
								position_two, 0, 0);
						textView1.setTextColor(resources.getColor(R.color.black));
						textView3.setTextColor(resources.getColor(R.color.red));
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(
								position_one, position_two, 0, 0);
						textView2.setTextColor(resources.getColor(R.color.black));
						textView3.setTextColor(resources.getColor(R.color.red));
					}
					break;
				}
				currIndex = arg0;
				// Later animations start from a tab offset, which matches the spot this fill
				// leaves the underline at.
				animation.setFillAfter(true);// True:图片移动后停在最后位置
				animation.setDuration(300);
				line.startAnimation(animation);// 将当前动画添加到line上

			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CourseDetailsActivity.this.finish();
			}
		});
		serach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CourseDetailsActivity.this,SearchActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		fragmentList = new ArrayList<Fragment>();
		
		
		// One Bundle instance is shared by all three fragments, so each gets the same catalogID
		// argument.
		Bundle bundle = new Bundle();
		bundle.putString("catalogID", catalogId);
		// 全部
		AllCourseTypeFragment allCourseFragment = new AllCourseTypeFragment();
		allCourseFragment.setArguments(bundle);
		// 开课中
		StartsCourseTypeFragment startsCourseFragment = new StartsCourseTypeFragment();
		startsCourseFragment.setArguments(bundle);
		// 即将开课
		ToStartsCourseTypeFragment toStartsCourseFragment = new ToStartsCourseTypeFragment();
		toStartsCourseFragment.setArguments(bundle);
		fragmentList.add(allCourseFragment);
		fragmentList.add(startsCourseFragment);
		fragmentList.add(toStartsCourseFragment);
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		viewPager.setCurrentItem(0);
		// A limit of 2 keeps the other two fragments alive whichever of the three pages is shown.
		viewPager.setOffscreenPageLimit(2);
		
	}

	/**
	 * 初始化移动光标及头标点击监听
	 */
	private void initImage() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Truncated to whole pixels: 1080 / 3.0 gives 360, and 1000 / 3.0 gives 333.
		offset = (int) (screenW / 3.0);
		ViewGroup.LayoutParams params;
		params = line.getLayoutParams();
		params.width = offset;
		line.setLayoutParams(params);

		position_one = (int) (screenW / 3.0);
		position_two = position_one * 2;
		// ImageView设置动画
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
		animation.setFillAfter(true);// True:图片移动后停在最后位置
		animation.setDuration(300);
		line.startAnimation(animation);

		// Indexes 0, 1 and 2 match the order in which InitViewPager adds the fragments to
		// fragmentList.
		textView1.setOnClickListener(new txListener(0));
		textView2.setOnClickListener(new txListener(1));
		textView3.setOnClickListener(new txListener(2));
	}

	/**
	 * 头标点击监听
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}
}
