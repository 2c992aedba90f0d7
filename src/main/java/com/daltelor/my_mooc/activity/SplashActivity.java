/*
 * Shows a fullscreen splash screen and, until the user has agreed, a privacy consent dialog that
 * cannot be dismissed in other ways. Agreeing stores a consent flag and calls startCountdown, and
 * refusing finishes the screen and exits the process. startCountdown starts the X5 web core and
 * Bugly, then after the delay picks the login, main or guide screen from the stored login status
 * and user id. The back key is swallowed while this runs, and onDestroy drops any pending routing.
 */
package com.daltelor.my_mooc.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.TextStringUtils;
import com.tencent.bugly.Bugly;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

public class SplashActivity extends Activity{


	/**
	 * Delay in milliseconds between startCountdown and the routing decision.
	 */
	private static final int SPLASH_DISPLAY_LENGHT = 2000;
	/** Holds the routing countdown, which onDestroy drops so a recreated splash routes once. */
	private final Handler countdownHandler = new Handler();
	private SharedPreferences systemSetting;
	//登录状态 "1"代表之前已经登录过
	private String loginStatus;

	private String userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws, so this
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		MyApplication.getInstance().addActivity(this);

		systemSetting = getSharedPreferences("system_setting_info", 0);
		SharedPreferences userInfoSharePerference = getSharedPreferences("user_info", 0);
		// Defaults to "0" when nothing is stored, so a fresh install is routed to the guide
		// screen.
		loginStatus = systemSetting.getString("loginStatus", "0");
		// An empty default here means a stored login status of "1" with no user id still goes to
		// the login screen.
		userID = userInfoSharePerference.getString("uId", "");

		// This flag is set only by the dialog's confirm button, so SDK setup and routing wait
		// until the user agrees.
		boolean agreePP=systemSetting.getBoolean("PrivacyProtocolStatus",false);
		if(agreePP){
			startCountdown();
		}else{
			showDialog();
		}

	}

	public CharSequence getPrivacyProtocolDialogContent(){
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append("感谢您使用示例大学堂在线教学综合平台！\n为了更好地保障您的个人权益和平台教学的顺利开展，请认真阅读");
		builder.append("《使用条款》和《隐私策略》");
		builder.append("的全部内容，同意并接受全部条款后开始使用平台进行学习。若选择不同意，将无法进入平台并退出应用。");

		// The span is applied at the fixed offsets 49 to 62, which depend on the exact length of
		// the first appended sentence, so editing that text moves the clickable range.
		ClickableSpan clickableSpan2 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				SimpleWebViewActivity.launch(SplashActivity.this, "隐私政策",LmsDataService.getBaseWebUrl()+"App/ysqzc.html");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Because super is not called, the default underline and link colour are replaced
				// by this colour alone.
				ds.setColor(ContextCompat.getColor(SplashActivity.this, R.color.bbutton_info_pressed_edge));
			}
		};

		// 覆盖《使用条款》和《隐私策略》两个标题
		builder.setSpan(clickableSpan2,49,62,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return builder;
	}

	public void showDialog() {
		final SweetAlertDialog dialog=new SweetAlertDialog(this);
		dialog.setTitleText("温馨提示");
		dialog.setContentText(getPrivacyProtocolDialogContent());

		dialog.setConfirmText("同意");
		dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
				// Persisting the flag lets later launches skip the dialog and go straight to the
				// countdown.
				systemSetting.edit().putBoolean("PrivacyProtocolStatus",true).apply();
				startCountdown();
			}
		});

		dialog.setCancelText("暂不同意");
		dialog.setCancelClickListener( new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				SplashActivity.this.finish();
				// Exiting the process after finish means no other part of the app keeps running
				// once the user refuses.
				System.exit( 0 );
			}
		});
		// The dialog cannot be cancelled, so only the two buttons close it; otherwise it could
		// close with no countdown started and the splash would stay on screen.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// The content view is read after show. LinkMovementMethod is what passes taps to the span,
		// and the transparent highlight hides the tap flash.
		if(dialog.getContentTextView()!=null){
			dialog.getContentTextView().setMovementMethod(LinkMovementMethod.getInstance());
			if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN){
				dialog.getContentTextView().setHighlightColor(0x00000000);
			}
		}
	}

	/**
	 * Handler:跳转到不同界面
	 */
	public void startCountdown() {
		// Both SDKs start here rather than in onCreate, so they run only after consent.
		initX5WebView();
		initBugly();
		// If the status is "1" and the id is empty, the user goes to login with an empty taskcode.
		// If the status is "1" and an id exists, the user goes to main. Any other status goes to
		// the guide. Each path finishes the splash so back cannot return to it.
		countdownHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				try {
					if(loginStatus.equals("1")){
						if(TextStringUtils.isEmpty(userID)){
							Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
							Bundle bundle=new Bundle();
							bundle.putString("taskcode", "");
							mainIntent.putExtras(bundle);
							SplashActivity.this.startActivity(mainIntent);
							SplashActivity.this.finish();
						}else{
							Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
							SplashActivity.this.startActivity(mainIntent);
							SplashActivity.this.finish();
						}

					}else{
						Intent mainIntent = new Intent(SplashActivity.this,
								GuideActivity.class);
						SplashActivity.this.startActivity(mainIntent);
						SplashActivity.this.finish();
					}

				} catch (Exception e) {
					// Any failure while routing falls back to the login screen.
					e.printStackTrace();
					Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("taskcode", "");
					mainIntent.putExtras(bundle);
					SplashActivity.this.startActivity(mainIntent);
					SplashActivity.this.finish();
				}

			}
		}, SPLASH_DISPLAY_LENGHT);
	}

	/*
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Returning true consumes the back key, so the user cannot leave during the dialog or
			// the countdown.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending runnable, so a destroyed splash never starts another
		// screen.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 初始化tencent bugly
	 */
	private void initBugly(){
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}

	private void initX5WebView(){
		LL.i("Application 中 x5内核初始化接口");
		//x5内核初始化接口
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

			@Override
			public void onViewInitFinished(boolean arg0) {
				//x5內核初始化完成的回调，为true表示x5内核加载成功
				Log.d("way","X5WebView浏览器 onViewInitFinished is " + arg0);
			}

			@Override
			public void onCoreInitFinished() {
			}
		};
		QbSdk.initX5Environment(getApplicationContext(),cb);
		// Lets the X5 core download over non-Wi-Fi connections.
		QbSdk.setDownloadWithoutWifi(true);
		// These listener callbacks only log download and install progress.
		QbSdk.setTbsListener(new TbsListener() {
			@Override
			public void onDownloadFinish(int i) {
				LL.i("加载X5内核 -- 下载完成");
			}

			@Override
			public void onInstallFinish(int i) {
				LL.i("加载X5内核 -- 安装完成");
			}

			@Override
			public void onDownloadProgress(int i) {
				LL.i("加载X5内核 -- progress:" + i);
			}
		});
	}
}
