/*
 * Shows a course web page in a WebView that can switch to full screen. onCreate reads the course
 * name and address from the intent extras and replaces a bad address with a fixed default. It then
 * builds the toolbar, configures the WebView and loads the page, in that order, because
 * loadContent needs the view that initView looks up. The right toolbar area requests landscape,
 * and onConfigurationChanged then hides the toolbar, enters full screen and records isLandscape.
 * The back key goes through onBack, which uses that flag: in landscape it returns to portrait,
 * otherwise it steps back through the page history and finishes only when there is none.
 */
package com.daltelor.my_mooc.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.utils.StringUtils;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.utils.ScreenUtils;

public class CoursePlayHtmlActivity extends AutoLayoutActivity {

    //课程名称
    private String courseName;

    //网页地址
    private String courseUrl;

    private ProgressBar progressBar;

    private RelativeLayout toolbar;
    private ImageView header_img_back;
    private ImageView header_img_fullScreen;
    // header -- title
    private TextView header_tv_title;
    private LinearLayout header_ll_left;
    private LinearLayout header_ll_right;

    private WebView web_content;
    private WebSettings setting;

    /**
     * Shared click handler that closes the activity; it is attached to the left header area.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Written only in onConfigurationChanged, so it stays false until that callback reports a
     * landscape configuration.
     */
    private boolean isLandscape = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_play_html);
        // The launching intent must carry extras here, since getExtras() is dereferenced right
        // away to read CourseName and CourseUrl.
        Bundle bundle = this.getIntent().getExtras();

        courseName = bundle.getString("CourseName");
        courseUrl = bundle.getString("CourseUrl");

        // An absent, empty or StringUtils.checkHTTPURL-rejected address falls back to the fixed
        // default, so courseUrl is never null by the time loadContent runs.
        if (courseUrl == null || courseUrl.equals("")
                || !StringUtils.checkHTTPURL(courseUrl)) {
            courseUrl = "http://www.mooc.example/";
        }
        
        // initToolBar sets the title from courseName, so it must follow the extras read above.
        initToolBar();
        initView();
        loadContent();

    }

    private void initToolBar() {
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        header_img_back = (ImageView) findViewById(R.id.header_img_back);
        header_img_back.setVisibility(View.VISIBLE);
        header_img_fullScreen = (ImageView) findViewById(R.id.header_img_fullScreen);
        header_img_fullScreen.setVisibility(View.VISIBLE);

        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        //设置标题
        header_tv_title.setText(courseName);

        header_ll_left = (LinearLayout) findViewById(R.id.header_ll_left);
        header_ll_left.setOnClickListener(backListener);

        header_ll_right = (LinearLayout) findViewById(R.id.header_ll_right);
        header_ll_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only requests landscape; hiding the toolbar and going full screen happen when
                // onConfigurationChanged receives the new orientation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progress);
        web_content = (WebView) findViewById(R.id.web_content);

        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each followed link in this same WebView and returns true, so the system
                // does not hand the URL to another app such as a browser.
                view.loadUrl(url);
                return true;
            }
        });

        web_content.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // The bar stays visible through partial loads, for example showing 40 when
                // progress is 40, and disappears at 100; a later load below 100 makes it visible
                // again.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
            }
        });

        web_content.setVerticalScrollbarOverlay(true);
        setting = web_content.getSettings();
        setting.setJavaScriptEnabled(true);
        // Serves cached resources even when they are expired and goes to the network only for
        // resources that are not cached.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Together with overview mode, lays pages out at their own viewport width and zooms out so
        // the page fits the screen width.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        setting.setDisplayZoomControls(false);
        setting.setSupportZoom(true);
    }

    private void loadContent() {
        web_content.loadUrl(courseUrl);
    }

    protected void onResume() {
        super.onResume();

    }

    protected void onPause() {
        super.onPause();

    }

    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not happen and onBack
        // alone decides the outcome.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 返回。如果全屏时，就关闭全屏，否则就关闭自身
     */
    public void onBack() {

        if (isLandscape) {
            // Returning here keeps both the page and the activity; isLandscape is cleared when the
            // resulting portrait configuration reaches onConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (web_content.canGoBack()) { //表示按返回键时的操作
            web_content.goBack();   //后退
            return;
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.setVisibility(View.GONE);
            isLandscape = true;
            ScreenUtils.setFullScreen(this);
            // Built-in zoom is turned off while in landscape, and the else branch turns it back on
            // for portrait.
            setting.setBuiltInZoomControls(false);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            isLandscape = false;
            ScreenUtils.quitFullScreen(this);
            setting.setBuiltInZoomControls(true);
        }
    }
}
