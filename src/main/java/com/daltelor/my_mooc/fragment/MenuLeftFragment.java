/*
 * Drives the app's left-hand menu panel: it shows the stored user's name and avatar, turns taps on
 * seven menu rows into header titles handed to the host MainActivity, and offers exit and sign-out
 * confirmations. onCreateView registers the fragment with MainActivity as its
 * ChangeLeftMenuListener, injects the annotated views and then runs init, which reads the
 * user_info preferences and wires the click listeners. Row highlighting happens only in onChange,
 * which matches a title string and calls one of seven change methods that restyle every row. The
 * preferences handle loaded in init is reused later by the sign-out dialog to clear the stored
 * account.
 */
package com.daltelor.my_mooc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.LoginActivity;
import com.daltelor.my_mooc.activity.MainActivity;
import com.daltelor.my_mooc.utils.AbRoundImageView;
import com.daltelor.my_mooc.utils.GlideUtils;
import com.daltelor.my_mooc.utils.TextStringUtils;
import com.daltelor.my_mooc.widget.CustomDialog;

/**
 * Serves as the click listener for its own rows and buttons and also as the ChangeLeftMenuListener
 * it registers with the host, whose onChange moves the highlight, so both directions of menu
 * traffic meet in this one object.
 */
public class MenuLeftFragment extends Fragment implements View.OnClickListener, MainActivity.ChangeLeftMenuListener {
	@ViewInject(R.id.my_class)
	private RelativeLayout rlMyClass;
	@ViewInject(R.id.my_class_evaluate)
	private RelativeLayout rlMyClassEvaluate;
	@ViewInject(R.id.want_class)
	private RelativeLayout rlMyWant;
	@ViewInject(R.id.my_download)
	private RelativeLayout rlMyDown;
	@ViewInject(R.id.my_buyclass)
	private RelativeLayout rlMyBuy;
	@ViewInject(R.id.my_resluts)
	private RelativeLayout rlMyResult;
	@ViewInject(R.id.my_setting)
	private RelativeLayout rlMySetting;
	@ViewInject(R.id.btn_cancellation)
	private Button btnCancel;
	@ViewInject(R.id.btn_exit)
	private Button btnExit;
	@ViewInject(R.id.left_drawer_head)
	private AbRoundImageView titleImage;
	/**
	 * This header area gets the shared click listener in init, but onClick has no case for its id,
	 * so tapping it falls through to default and does nothing.
	 */
	@ViewInject(R.id.logout_layout)
	private RelativeLayout rlTitle;
	/**
	 * Root of the inflated menu_left layout; it is both the target that ViewUtils injects from and
	 * the value onCreateView returns.
	 */
	private View view;
	@ViewInject(R.id.title)
	private TextView titleName;
	
	/**
	 * The host activity cast to MainActivity; it receives header titles from onClick, holds this
	 * fragment as its left-menu listener, and is the context for avatar loading and the sign-out
	 * dialog.
	 */
	private MainActivity context;
	/**
	 * The seven row labels that follow are restyled together: whichever change method runs gives
	 * one label the highlight color and the drawable whose name ends in 2, and resets the other
	 * six to white with the drawable whose name ends in 1.
	 */
	@ViewInject(R.id.text_home)
	private TextView tv_myClass;
	@ViewInject(R.id.text_class_evaluate)
	private TextView tv_class_evaluate;
	@ViewInject(R.id.text_catagole)
	private TextView tv_want;
	@ViewInject(R.id.text_rank)
	private TextView tv_buy;
	@ViewInject(R.id.text_zhuanti)
	private TextView tv_down;
	@ViewInject(R.id.text_serach)
	private TextView tv_seeting;
	@ViewInject(R.id.text_more)
	private TextView tv_result;
	/**
	 * Scratch holder reused by init and every change method for the drawable currently being sized
	 * and attached; after a call it simply references the last drawable loaded.
	 */
	Drawable drawable;
	private Handler mHandler = new Handler();

	
	/**
	 * Assigned in init and read again in the sign-out callback, so the sign-out path relies on
	 * init having run first.
	 */
	private SharedPreferences userInfoSP;

	/**
	 * Order matters here: the listener is registered, views are injected, and only then does init
	 * read the fields that injection filled.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; passing true would attach it a second time.
		view = inflater.inflate(R.layout.menu_left, container, false);
	    
		// The cast throws ClassCastException if the fragment is hosted by any activity other than
		// MainActivity, so that host is a precondition for this fragment.
		context = ((MainActivity) getActivity());
		context.setLeftMenuListener(this);
		// 引入注解
		ViewUtils.inject(this, view);
		// init must come after the injection above because every view it styles or wires is an
		// injected field; calling it earlier would dereference null.
		init();

		return view;
	}

	/**
	 * Fills the header from stored user data, applies the starting highlight and attaches this
	 * fragment as click listener to the rows, the header area and both buttons.
	 */
	private void init() {
		// Missing keys come back as the empty-string defaults given below, so a user who never
		// logged in yields empty strings rather than null.
		userInfoSP = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String userName = userInfoSP.getString("uName", "");
		String userImg = userInfoSP.getString("uImg", "");
		String realName = userInfoSP.getString("uRealName", "");
		// The real name wins when present: uRealName "" with uName "u1" shows "u1", while
		// uRealName "r1" shows "r1" whatever uName holds.
		if(TextStringUtils.isEmpty(realName)){
			titleName.setText(userName);	
		}else{
			titleName.setText(realName);
		}
		GlideUtils.loadImageUrl(userImg, titleImage, context, R.drawable.avatar);
		// Only the course row is styled at start; the other six keep whatever color and icon the
		// layout gives them until the first onChange call restyles all seven.
		tv_myClass.setTextColor(Color.parseColor("#e74c3c"));
	    drawable=getResources().getDrawable(R.drawable.my_class2);
		// setCompoundDrawables draws a drawable only within bounds already set on it, so the
		// bounds come from the drawable's own minimum size first; skipping this would leave the
		// icon at zero size.
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		// The gap between icon and text is 25 pixels, the same value every change method uses, so
		// the spacing stays put when the highlight moves.
		tv_myClass.setCompoundDrawablePadding(25);
		// Ten views share this one listener, and onClick tells them apart by id.
		rlTitle.setOnClickListener(this);
		rlMyBuy.setOnClickListener(this);
		rlMyWant.setOnClickListener(this);
		rlMyClass.setOnClickListener(this);
		rlMyResult.setOnClickListener(this);
		rlMySetting.setOnClickListener(this);
		rlMyDown.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		rlMyClassEvaluate.setOnClickListener(this);
	}

	/**
	 * Dispatches by view id: the two buttons open confirmation dialogs and the seven rows pass a
	 * title to MainActivity.setHeadeTitle; this method never recolors rows itself, that happens
	 * only when onChange receives a matching title.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancellation:
			showSignOutAlertDialog(context);
			break;
		case R.id.btn_exit:
			showExitAPPAlertDialog(getActivity());
			break;

		// The seven titles in these cases are exactly the seven strings onChange tests for, so the
		// two lists must be kept in step when a row label is renamed.
		case R.id.my_class:
			context.setHeadeTitle("我的课程");
			break;
		case R.id.my_class_evaluate :
			context.setHeadeTitle("课程评价");
			break;	
		case R.id.want_class:
			context.setHeadeTitle("我要选课");
			break;
		case R.id.my_buyclass:
			context.setHeadeTitle("我的购课");
			break;
		case R.id.my_download:
			context.setHeadeTitle("我的下载");
			break;
		case R.id.my_resluts:
			context.setHeadeTitle("我的成绩");
			break;
		case R.id.my_setting:
			context.setHeadeTitle("我的设置");
			break;

		// The header area rlTitle lands here and is ignored.
		default:
			break;
		}
	}

	/**
	 * Highlights the settings row. Like the other six change methods it sets text color and icon
	 * on all seven labels, not just the old and new selection, because no field records which row
	 * was highlighted before; adding a row therefore means editing every change method.
	 */
	private void changeMySetting(){
		tv_seeting.setTextColor(Color.parseColor("#e74c3c"));
		tv_want.setTextColor((Color.parseColor("#ffffff")));
	    tv_down.setTextColor((Color.parseColor("#ffffff")));
		tv_buy.setTextColor((Color.parseColor("#ffffff")));
		tv_result.setTextColor((Color.parseColor("#ffffff")));
		tv_myClass.setTextColor((Color.parseColor("#ffffff")));
		tv_class_evaluate.setTextColor(Color.parseColor("#ffffff"));
		 // Each block fetches the drawable from resources again, sizes it and attaches it as the
		 // left compound drawable, the selected row taking the variant ending in 2.
		 drawable=getResources().getDrawable(R.drawable.my_setting2);
		 drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_seeting.setCompoundDrawables(drawable,null,null,null);
        tv_seeting.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_result1);
   		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_result.setCompoundDrawables(drawable,null,null,null);
        tv_result.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_buy1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_buy.setCompoundDrawables(drawable,null,null,null);
        tv_buy.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_down1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_down.setCompoundDrawables(drawable,null,null,null);
        tv_down.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_want1);
  		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_want.setCompoundDrawables(drawable,null,null,null);
        tv_want.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_class1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		tv_myClass.setCompoundDrawablePadding(25);
		
		drawable=getResources().getDrawable(R.drawable.my_class_evaluate_1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_class_evaluate.setCompoundDrawables(drawable, null, null, null);
		tv_class_evaluate.setCompoundDrawablePadding(25);
	}
	
	
    /**
     * Highlights the results row and resets the other six, following the same full-reset pattern
     * as changeMySetting.
     */
    private void changeMyResult(){
    	tv_result.setTextColor(Color.parseColor("#e74c3c"));
		tv_want.setTextColor((Color.parseColor("#ffffff")));
	    tv_down.setTextColor((Color.parseColor("#ffffff")));
		tv_buy.setTextColor((Color.parseColor("#ffffff")));
		tv_myClass.setTextColor(Color.parseColor("#ffffff"));
		tv_class_evaluate.setTextColor(Color.parseColor("#ffffff"));
		tv_seeting.setTextColor((Color.parseColor("#ffffff")));

		drawable=getResources().getDrawable(R.drawable.my_result2);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_result.setCompoundDrawables(drawable,null,null,null);
		tv_result.setCompoundDrawablePadding(25);
		
		drawable=getResources().getDrawable(R.drawable.my_buy1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_buy.setCompoundDrawables(drawable,null,null,null);
        tv_buy.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_down1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_down.setCompoundDrawables(drawable,null,null,null);
        tv_down.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_want1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_want.setCompoundDrawables(drawable,null,null,null);
        tv_want.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_setting1);
   		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_seeting.setCompoundDrawables(drawable,null,null,null);
        tv_seeting.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_class1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		tv_myClass.setCompoundDrawablePadding(25);
		
		drawable=getResources().getDrawable(R.drawable.my_class_evaluate_1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_class_evaluate.setCompoundDrawables(drawable, null, null, null);
		tv_class_evaluate.setCompoundDrawablePadding(25);
    }
	
	/**
	 * Highlights the purchased-courses row and resets the other six with white text and their
	 * drawables ending in 1.
	 */
	private void changeMyBuyClass(){
		tv_buy.setTextColor(Color.parseColor("#e74c3c"));
		tv_want.setTextColor((Color.parseColor("#ffffff")));
	    tv_down.setTextColor((Color.parseColor("#ffffff")));
		tv_myClass.setTextColor((Color.parseColor("#ffffff")));
		tv_class_evaluate.setTextColor(Color.parseColor("#ffffff"));
		tv_result.setTextColor((Color.parseColor("#ffffff")));
		tv_seeting.setTextColor((Color.parseColor("#ffffff")));
		  
		drawable=getResources().getDrawable(R.drawable.my_buy2);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_buy.setCompoundDrawables(drawable,null,null,null);
        tv_buy.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_down1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_down.setCompoundDrawables(drawable,null,null,null);
        tv_down.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_want1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_want.setCompoundDrawables(drawable,null,null,null);
        tv_want.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_result1);
   		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_result.setCompoundDrawables(drawable,null,null,null);
        tv_result.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_setting1);
   		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_seeting.setCompoundDrawables(drawable,null,null,null);
        tv_seeting.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_class1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		tv_myClass.setCompoundDrawablePadding(25);
		
		drawable=getResources().getDrawable(R.drawable.my_class_evaluate_1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_class_evaluate.setCompoundDrawables(drawable, null, null, null);
		tv_class_evaluate.setCompoundDrawablePadding(25);
	}
	
	/**
	 * Highlights the download row and resets the other six, with the same seven-label sweep as the
	 * other change methods.
	 */
	private void changeMyDownload(){
		tv_down.setTextColor(Color.parseColor("#e74c3c"));
		tv_want.setTextColor((Color.parseColor("#ffffff")));
		tv_seeting.setTextColor((Color.parseColor("#ffffff")));
		tv_buy.setTextColor((Color.parseColor("#ffffff")));
		tv_result.setTextColor((Color.parseColor("#ffffff")));
		tv_myClass.setTextColor(Color.parseColor("#ffffff"));
		tv_class_evaluate.setTextColor(Color.parseColor("#ffffff"));
		  
		drawable=getResources().getDrawable(R.drawable.my_down2);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_down.setCompoundDrawables(drawable,null,null,null);
        tv_down.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_want1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_want.setCompoundDrawables(drawable,null,null,null);
        tv_want.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_buy1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_buy.setCompoundDrawables(drawable,null,null,null);
        tv_buy.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_result1);
   		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_result.setCompoundDrawables(drawable,null,null,null);
        tv_result.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_setting1);
   		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_seeting.setCompoundDrawables(drawable,null,null,null);
        tv_seeting.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_class1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		tv_myClass.setCompoundDrawablePadding(25);
		
		drawable=getResources().getDrawable(R.drawable.my_class_evaluate_1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_class_evaluate.setCompoundDrawables(drawable, null, null, null);
		tv_class_evaluate.setCompoundDrawablePadding(25);
	}
	
	/**
	 * Highlights the row labelled by tv_want and resets the other six, using the same seven-label
	 * sweep.
	 */
	private void changeWantClass(){
		tv_want.setTextColor(Color.parseColor("#e74c3c"));
		tv_myClass.setTextColor((Color.parseColor("#ffffff")));
		tv_class_evaluate.setTextColor(Color.parseColor("#ffffff"));
		tv_down.setTextColor((Color.parseColor("#ffffff")));
		tv_buy.setTextColor((Color.parseColor("#ffffff")));
		tv_result.setTextColor((Color.parseColor("#ffffff")));
		tv_seeting.setTextColor((Color.parseColor("#ffffff")));
		
		drawable=getResources().getDrawable(R.drawable.my_want2);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_want.setCompoundDrawables(drawable,null,null,null);
        tv_want.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_down1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_down.setCompoundDrawables(drawable,null,null,null);
        tv_down.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_buy1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_buy.setCompoundDrawables(drawable,null,null,null);
        tv_buy.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_result1);
   		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_result.setCompoundDrawables(drawable,null,null,null);
        tv_result.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_setting1);
   		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_seeting.setCompoundDrawables(drawable,null,null,null);
        tv_seeting.setCompoundDrawablePadding(25);
     
        drawable=getResources().getDrawable(R.drawable.my_class1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		tv_myClass.setCompoundDrawablePadding(25);
		
		drawable=getResources().getDrawable(R.drawable.my_class_evaluate_1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_class_evaluate.setCompoundDrawables(drawable, null, null, null);
		tv_class_evaluate.setCompoundDrawablePadding(25);
	}
	
	
	/**
	 * Highlights the course row; for that row the result matches the starting state from init, but
	 * it also resets the six others, which init leaves to the layout.
	 */
	private void changeMyClass(){
		tv_myClass.setTextColor(Color.parseColor("#e74c3c"));
		tv_class_evaluate.setTextColor(Color.parseColor("#ffffff"));
		tv_want.setTextColor((Color.parseColor("#ffffff")));
		tv_down.setTextColor((Color.parseColor("#ffffff")));
		tv_buy.setTextColor((Color.parseColor("#ffffff")));
		tv_result.setTextColor((Color.parseColor("#ffffff")));
		tv_seeting.setTextColor((Color.parseColor("#ffffff")));
		
		drawable=getResources().getDrawable(R.drawable.my_class2);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		tv_myClass.setCompoundDrawablePadding(25);
		
		drawable=getResources().getDrawable(R.drawable.my_class_evaluate_1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_class_evaluate.setCompoundDrawables(drawable, null, null, null);
		tv_class_evaluate.setCompoundDrawablePadding(25);
		
		drawable=getResources().getDrawable(R.drawable.my_want1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_want.setCompoundDrawables(drawable,null,null,null);
        tv_want.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_down1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_down.setCompoundDrawables(drawable,null,null,null);
        tv_down.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_buy1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_buy.setCompoundDrawables(drawable,null,null,null);
        tv_buy.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_result1);
   		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_result.setCompoundDrawables(drawable,null,null,null);
        tv_result.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_setting1);
   		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_seeting.setCompoundDrawables(drawable,null,null,null);
        tv_seeting.setCompoundDrawablePadding(25);
	}
	
	/**
	 * Highlights the course-evaluation row and gives the course row its unselected drawable,
	 * resetting the remaining five as usual.
	 */
	private void changeMyClassEvaluate(){
		tv_myClass.setTextColor(Color.parseColor("#ffffff"));
		tv_class_evaluate.setTextColor(Color.parseColor("#e74c3c"));
		tv_want.setTextColor((Color.parseColor("#ffffff")));
		tv_down.setTextColor((Color.parseColor("#ffffff")));
		tv_buy.setTextColor((Color.parseColor("#ffffff")));
		tv_result.setTextColor((Color.parseColor("#ffffff")));
		tv_seeting.setTextColor((Color.parseColor("#ffffff")));
		
		drawable=getResources().getDrawable(R.drawable.my_class1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		tv_myClass.setCompoundDrawablePadding(25);
		
		drawable=getResources().getDrawable(R.drawable.my_class_evaluate_2);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_class_evaluate.setCompoundDrawables(drawable, null, null, null);
		tv_class_evaluate.setCompoundDrawablePadding(25);
		
		drawable=getResources().getDrawable(R.drawable.my_want1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_want.setCompoundDrawables(drawable,null,null,null);
        tv_want.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_down1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_down.setCompoundDrawables(drawable,null,null,null);
        tv_down.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_buy1);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_buy.setCompoundDrawables(drawable,null,null,null);
        tv_buy.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_result1);
   		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_result.setCompoundDrawables(drawable,null,null,null);
        tv_result.setCompoundDrawablePadding(25);
        
        drawable=getResources().getDrawable(R.drawable.my_setting1);
   		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_seeting.setCompoundDrawables(drawable,null,null,null);
        tv_seeting.setCompoundDrawablePadding(25);
	}
	
	/**
	 * Builds a two-button CustomDialog: the negative button only closes it, the positive one
	 * closes it and then calls exit on MyApplication's shared instance. Nothing is cleared from
	 * preferences on this path, so the stored user survives an exit, unlike a sign-out.
	 */
	private void showExitAPPAlertDialog(Activity mActivity) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
		builder
				.setTitle("退出")
				.setMessage("您确定要退出吗？")
				.setNegativeButton("否",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})

				.setPositiveButton("是",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								MyApplication.getInstance().exit();
							}
						});
		builder.create().show();
	}

	/**
	 * Confirms sign-out, then clears the stored account and moves to LoginActivity; only the
	 * positive button changes anything, the negative one just closes the dialog.
	 */
	private void showSignOutAlertDialog(Activity mActivity) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
		builder
				.setTitle("注销")
				.setMessage("您确定要退出当前账号吗？")
				.setNegativeButton("否",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})

				.setPositiveButton("是",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The four keys are overwritten with empty strings, not removed.
								// Readers that default to "" therefore see the same value as
								// before login. schoolId is removed, so the next user's school
								// applies. Each commit is a separate synchronous write.
								dialog.dismiss();
								//清除用户数据
								userInfoSP.edit().putString("uId", "").commit();
								userInfoSP.edit().putString("uName", "").commit();
								userInfoSP.edit().putString("uImg", "").commit();
								userInfoSP.edit().putString("uRealName", "").commit();
								userInfoSP.edit().remove("schoolId").commit();
								
								// The login screen is started with a taskcode extra set to an
								// empty string, then the host activity is finished, which removes
								// it from the back stack so pressing back on the login screen does
								// not return to this menu.
								Intent i = new Intent(getActivity(),LoginActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("taskcode", "");
								i.putExtras(bundle);
								startActivity(i);
								getActivity().finish();
							}
						});

		builder.create().show();
	}

	/**
	 * Receives a title and moves the highlight to the matching row. A null name returns at once,
	 * and a name matching none of the seven titles leaves every row as it was.
	 */
	@Override
	public void onChange(String name) {
		
		if (name==null) {
			return;
		}
		
        // Matching uses equals on the exact strings onClick sends through setHeadeTitle, so any
        // difference in wording or whitespace means no branch runs.
        if(name.equals("我的课程")){
        	changeMyClass();
        }else if(name.equals("课程评价")){
        	changeMyClassEvaluate();
        }else if(name.equals("我要选课")){
        	changeWantClass();
        }else if(name.equals("我的下载")){
        	changeMyDownload();
        }else if(name.equals("我的购课")){
        	changeMyBuyClass();
        }else if(name.equals("我的成绩")){
        	changeMyResult();
        }else if(name.equals("我的设置")){
        	changeMySetting();
        }
		
	}
}
