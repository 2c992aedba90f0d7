/*
 * Runs a course screen with a cover image and embedded video player above five swipeable tab
 * pages: course info, announcements, catalog, comments and learning progress. The catalog page
 * calls playVideoByUrl when a resource is picked. The URL is then encoded and either handed to an
 * HTML player activity or, after an optional non-Wi-Fi prompt, played in the embedded player.
 * Viewing time is measured from startLearnTime to finishPlayVideo in whole minutes and uploaded on
 * a worker thread through LmsDataService, with the result posted back through a Handler. onPause
 * saves the playback position and closes the timing span, and onResume restores the position and
 * opens a new span.
 */
package com.daltelor.my_mooc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.NetworkAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.MyFragmentPagerAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.fragment.AnnouncementsFragment;
import com.daltelor.my_mooc.fragment.CourseCatalogDownFragment;
import com.daltelor.my_mooc.fragment.CourseCommentFragment;
import com.daltelor.my_mooc.fragment.CourseInfoFragment;
import com.daltelor.my_mooc.fragment.LearningProcessFragment;
import com.daltelor.my_mooc.utils.GlideUtils;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.MyURLEncode;
import com.daltelor.my_mooc.utils.NetUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class CourseInterferceActivity extends AppCompatActivity implements CourseCatalogDownFragment.VideoPlayListener, JCVideoPlayerStandard.OnSeekProgressListener {
    /**
     * Assigned in initView, so it refers to whichever instance of this activity ran initView most
     * recently.
     */
    public static CourseInterferceActivity myActivity;
    /**
     * view1 to view5 label pages 0 to 4 in the order InitViewPager adds them. onPageSelected
     * colours the selected label red and the one it leaves black.
     */
    @ViewInject(R.id.viewpager_tv1)
    private TextView view1;
    @ViewInject(R.id.viewpager_tv2)
    private TextView view2;
    @ViewInject(R.id.viewpager_tv3)
    private TextView view3;
    @ViewInject(R.id.viewpager_tv4)
    private TextView view4;
    @ViewInject(R.id.viewpager_tv5)
    private TextView view5;

    @ViewInject(R.id.view_play_back)
    private ImageView back;
    @ViewInject(R.id.viewpager_cursor)
    private ImageView line;
    @ViewInject(R.id.viewpager_vPager)
    private ViewPager viewPager;
    @ViewInject(R.id.course_interfrece_fragment_title)
    private TextView title;
    @ViewInject(R.id.imageView1)
    private ImageView courseImg;

    /**
     * Pixel x offsets of the cursor under tabs 1 to 4, all multiples of offset. Tab 0 sits at x =
     * 0.
     */
    private int position_one;
    private int position_two;
    private int position_three;
    private int position_four;
    private Resources resources;
    /**
     * Page the cursor currently sits under. onPageSelected reads it as the start of the slide and
     * the label to turn black before overwriting it.
     */
    private int currIndex = 0;
    /**
     * One tab's width in pixels, set in InitImage to a fifth of the screen width.
     */
    private int offset;
    private Bundle bundle;
    private String imgurl;
    private String currentResourceName;
    private String currResourcePlayUrl;
    private String currentResourceID;

    /**
     * currentPosition and duration are captured in onPause and replayed in onResume. While either
     * is still 0, nothing is restored.
     */
    private int currentPosition = 0;
    private int duration = 0;
    private JCVideoPlayerStandard mVideoPlayer;
    SensorManager sensorManager;
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    /**
     * Lets playVideoByUrl start the timer only for the first pick after a completion. Picking
     * another resource mid-play keeps the running span going.
     */
    private boolean ifVideoPlaying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.course_interferce_fragment);
        // Injection has to follow setContentView so the @ViewInject fields resolve to views of
        // that layout, because every init method below dereferences them.
        ViewUtils.inject(this);
        MyApplication.getInstance().addActivity(this);

        // Order matters: initView fills resources, bundle and the three IDs that InitViewPager and
        // the listeners use, and InitImage sets the cursor positions that onPageSelected animates
        // between.
        initView();
        InitImage();
        InitViewPager();
        initListeners();

    }

    private void initView() {
        resources = getResources();
        myActivity = this;
        // Title and image URL are read without defaults, while the three IDs fall back to an empty
        // string. The same bundle later becomes the arguments of four of the pages.
        bundle = getIntent().getExtras();
        String titles = bundle.getString("title");
        imgurl = bundle.getString("courseImg");
        mUserID = bundle.getString("userId", "");
        mCourseID = bundle.getString("courseId", "");
        mClassID = bundle.getString("classId", "");

        title.setText(titles);
        courseImg.setVisibility(View.VISIBLE);
        // The cover image stays visible until playVideoByUrl hides it for the first played
        // resource.
        GlideUtils.loadImageUrl(imgurl, courseImg, this, R.drawable.loading);

        mVideoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videocontroller);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Registered against the accelerometer in onResume and unregistered in onPause, so it only
        // receives events while the activity is in front.
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
        // Registers this activity for the player's seek callbacks, including onVideoPlayComplete,
        // which can close the timing span.
        mVideoPlayer.setOnSeekBarListener(this);
    }

    private void InitViewPager() {
        List<Fragment> fList = new ArrayList<>();

        Fragment courseinfo = new CourseInfoFragment();
        courseinfo.setArguments(bundle);
        Fragment announcement = new AnnouncementsFragment();
        announcement.setArguments(bundle);

        // The comment page is built from the IDs, not the bundle. It is also handed to the catalog
        // page below, together with this activity as the play listener.
        Fragment comment = CourseCommentFragment.newInstance(mUserID,mCourseID,mClassID);

        Fragment courseCatalog = new CourseCatalogDownFragment();
        courseCatalog.setArguments(bundle);
        ((CourseCatalogDownFragment) courseCatalog).setVideoListener(this, (CourseCommentFragment) comment);

        Fragment learningProcess = new LearningProcessFragment();
        learningProcess.setArguments(bundle);

        // The add order fixes page indices 0 to 4. These must match the TxListener indices and the
        // cases of onPageSelected.
        fList.add(courseinfo);
        fList.add(announcement);
        fList.add(courseCatalog);
        fList.add(comment);
        fList.add(learningProcess);

        FragmentManager fragmentManager = getSupportFragmentManager();
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(fragmentManager, fList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 4 with five pages keeps every page alive, so the catalog page and the comment
        // page it refers to are not destroyed by swiping.
        viewPager.setOffscreenPageLimit(4);
    }

    public void InitImage() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Example: 1080 px / 5.0 = 216. On a 1082 px screen, 216.4 truncates to 216, so the tabs
        // cover 1080 px.
        offset = (int) (screenW / 5.0);

        ViewGroup.LayoutParams cursor_Params = line.getLayoutParams();//获取ImageView对应的LayoutParams
        // The cursor is one tab wide, so sliding it by multiples of offset lines it up under each
        // label.
        cursor_Params.width = offset;
        line.setLayoutParams(cursor_Params);

        // With offset 216, the four positions are 216, 432, 648 and 864.
        position_one = offset;
        position_two = offset * 2;
        position_three = offset * 3;
        position_four = offset * 4;

        // A zero-length slide with fill-after puts the cursor at x = 0 under tab 0, which matches
        // currIndex starting at 0.
        Animation animation = new TranslateAnimation(0, 0, 0, 0);
        animation.setFillAfter(true);// True:设置图片停在动画结束位置
        animation.setDuration(300);//平滑动画时间
        line.startAnimation(animation);
    }

    private void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //用于在页卡改变时，实现切换的动画
            @Override
            public void onPageSelected(int page) {
                Animation animation = null;
                // Each case slides from the old tab's x (0 for tab 0) to the new tab's x.
                // TranslateAnimation deltas are relative to the cursor's laid-out spot, which
                // stays at 0, so they act as absolute tab positions. Example: moving from page 1
                // to page 3 with offset 216 runs TranslateAnimation(216, 648, 0, 0).
                switch (page) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        view2.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                        view3.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(position_three, 0, 0, 0);
                        view4.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 4) {
                        animation = new TranslateAnimation(position_four, 0, 0, 0);
                        view5.setTextColor(resources.getColor(R.color.black));
                    }
                    view1.setTextColor(resources.getColor(R.color.red));
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                        view1.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        view3.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(position_three, position_one, 0, 0);
                        view4.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 4) {
                        animation = new TranslateAnimation(position_four, position_one, 0, 0);
                        view5.setTextColor(resources.getColor(R.color.black));
                    }
                    view2.setTextColor(resources.getColor(R.color.red));
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_two, 0, 0);
                        view1.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                        view2.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(position_three, position_two, 0, 0);
                        view4.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 4) {
                        animation = new TranslateAnimation(position_four, position_two, 0, 0);
                        view5.setTextColor(resources.getColor(R.color.black));
                    }
                    view3.setTextColor(resources.getColor(R.color.red));
                    break;
                case 3:
                    if (currIndex == 4) {
                        animation = new TranslateAnimation(position_four, position_three, 0, 0);
                        view5.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_three, 0, 0);
                        view3.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_three, 0, 0);
                        view2.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_three, 0, 0);
                        view1.setTextColor(resources.getColor(R.color.black));
                    }
                    view4.setTextColor(resources.getColor(R.color.red));
                    break;
                case 4:
                    if (currIndex == 3) {
                        animation = new TranslateAnimation(position_three, position_four, 0, 0);
                        view4.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_four, 0, 0);
                        view1.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_four, 0, 0);
                        view2.setTextColor(resources.getColor(R.color.black));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_four, 0, 0);
                        view3.setTextColor(resources.getColor(R.color.black));
                    }
                    view5.setTextColor(resources.getColor(R.color.red));
                    break;
                }
                // Updated only after the switch, because every case reads the previous page.
                currIndex = page;
                animation.setFillAfter(true);// True:设置图片停在动画结束位置
                // 300 ms, the same length as the initial placement in InitImage.
                animation.setDuration(300);
                line.startAnimation(animation);
            }

            //该方法是当前页面被滑动时调用
            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {
            }

            //当页面的滑动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the player can leave fullscreen first and the
                // timing span is uploaded before the activity closes.
                onBackPressed();
            }
        });//点击事件

        view1.setOnClickListener(new TxListener(0));
        view2.setOnClickListener(new TxListener(1));
        view3.setOnClickListener(new TxListener(2));
        view4.setOnClickListener(new TxListener(3));
        view5.setOnClickListener(new TxListener(4));
    }

    /**
     * Maps a label tap to its page index. setCurrentItem then triggers onPageSelected, so taps and
     * swipes share one cursor and colour path.
     */
    public class TxListener implements View.OnClickListener {

        private int index = 0;

        public TxListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            // Tapping the label of the page already shown does not trigger onPageSelected, so the
            // cursor stays where it is.
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void playVideoByUrl(String resId, String resName, String resUrl) {
        // Once a resource is chosen, the cover image gives its place to the player.
        courseImg.setVisibility(View.GONE);
        LL.i("resID:" + resId + " -- resName:" + resName + " -- resUrl:" + resUrl);
        // Stored before any span closes, so a later finishPlayVideo uploads under the most
        // recently picked resource.
        this.currentResourceID = resId;
        this.currentResourceName = resName;
        title.setText(currentResourceName);
        try {
            // If encoding throws, the raw URL is played instead.
            currResourcePlayUrl = MyURLEncode.changeURLEncode(resUrl);
        } catch (Exception e) {
            e.printStackTrace();
            currResourcePlayUrl = resUrl;
        }

        Log.i("way2", "Activity_视频播放地址：" + currResourcePlayUrl + " \n" + "当前播放状态：" + mVideoPlayer.currentState + " " +
                "当前屏幕: " + mVideoPlayer.currentScreen);
        clickPlayButton(currResourcePlayUrl, currentResourceName);
        // After onVideoPlayComplete clears the flag, the next pick opens a new span here.
        if (!ifVideoPlaying) {
            ifVideoPlaying = true;
            startLearnTime();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重力感应在onResume时注册
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Paired with the unregister call in onPause.
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        // On the first onResume after onCreate both values are still 0, so restoring only happens
        // after an onPause has captured a real position.
        if (currentPosition != 0 && duration != 0 && mVideoPlayer != null) {
            Log.i("way2", "播放位置：" + currentPosition + " 总时间：" + duration + " 当前播放状态：" + mVideoPlayer.currentState + " " +
                    "当前屏幕: " + mVideoPlayer.currentScreen);
            // Integer percentage, for example position 30 of duration 120 gives 3000 / 120 = 25.
            int progress = currentPosition * 100 / (duration == 0 ? 1 : duration);//转成百分比
            mVideoPlayer.recoverPlayState(progress, 0, currentPosition, duration);
            // onPause closed the previous span, so a new one opens when playback is restored.
            startLearnTime();
        }
    }

    @Override
    public void onBackPressed() {
        LL.i("onBackPressed() 方法被调用");
        // When the player library reports it handled the press, the activity stays open and the
        // timing span keeps running.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // Closes and uploads the span before the activity finishes.
        finishPlayVideo();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read before releaseAllVideos, so the values come from the player as it stood when
        // paused.
        currentPosition = mVideoPlayer.getCurrentPositionWhenPlaying();
        duration = mVideoPlayer.getDuration();
        sensorManager.unregisterListener(sensorEventListener);
        JCVideoPlayer.releaseAllVideos();
        // Pausing always ends the current span. beginTime becomes -1, so a following onBackPressed
        // does not upload it again.
        finishPlayVideo();
    }

    //**************************************视频播放逻辑**************************************************
    public void clickPlayButton(String videoUrl, String videoName) {
        //播放
        LL.i("onClick() -- 点击播放：" + videoUrl + " : " + videoUrl.endsWith(".html"));
        // Pages ending in .html open CoursePlayHtmlActivity with CourseName and CourseUrl extras
        // instead of the embedded player. Starting it pauses this activity, which runs onPause.
        if (videoUrl.endsWith(".html")) {
            Intent intent = new Intent(CourseInterferceActivity.this, CoursePlayHtmlActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("CourseName", videoName);
            bundle.putString("CourseUrl", videoUrl);
            intent.putExtras(bundle);
            startActivity(intent);

        } else {
            checkNetWorkToPlay(videoUrl, videoName);
        }
    }

    public void checkNetWorkToPlay(final String videoUrl, final String videoName) {
        // The prompt appears only for http URLs while not on Wi-Fi, and only until the user
        // confirms once. WIFI_TIP_DIALOG_SHOWED is a static flag of the player library, so the
        // confirmation lasts for the process. Cancel just dismisses the dialog without playing.
        if (!videoUrl.startsWith("file") && videoUrl.startsWith("http") && !NetUtils.isWifi(this) && !JCVideoPlayer
                .WIFI_TIP_DIALOG_SHOWED) {
            NetworkAlertDialog networkAlertDialog = new NetworkAlertDialog(this);
            networkAlertDialog.setCancelClickListener(new NetworkAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(NetworkAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            }).setConfirmClickListener(new NetworkAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(NetworkAlertDialog sweetAlertDialog) {
                    // Set before playing, so later streams in this process skip the prompt.
                    JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
                    sweetAlertDialog.dismiss();
                    playCourseVideo(videoUrl, videoName);
                }
            }).show();
        } else {
            playCourseVideo(videoUrl, videoName);
        }
    }

    public void playCourseVideo(String videoUrl, String videoName) {
        mVideoPlayer.setVisibility(View.VISIBLE);
        // Loads the URL in normal screen layout, then clicks the player's own start button so
        // playback begins without a user tap.
        mVideoPlayer.setUp(videoUrl, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, videoName, false);
        mVideoPlayer.startButton.performClick();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the version check.
            getWindow().setStatusBarColor(Color.parseColor("#FF000000"));
        }
    }

    public void showNetConnectDialog() {
        // Warning dialog whose confirm button dismisses it and opens the network settings through
        // NetUtils.
        SweetAlertDialog networkAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        networkAlertDialog.setTitleText("");
        networkAlertDialog.setContentText("网络连接不可用");
        networkAlertDialog.setConfirmText("去设置");
        networkAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                NetUtils.openSetting(CourseInterferceActivity.this);
            }
        });
        networkAlertDialog.show();
    }

    //*********************************************处理视频播放统计*****************************************
    private String mUserID;
    /**
     * Read from the extras in initView. They build the comment page and are sent with every
     * upload.
     */
    private String mCourseID;
    private String mClassID;
    private Handler handler = new Handler();
    /**
     * 0 means no span has started and -1 means the last span was closed. finishPlayVideo only acts
     * when the value is positive, so each span is uploaded at most once.
     */
    private long beginTime = 0;
    private long stopTime = 0;
    /**
     * Whole minutes, truncated from milliseconds in finishPlayVideo.
     */
    private int playDurationTime = 0;// min as unit.

    /**
     * This handler is built while the activity is being constructed, so handleMessage runs on that
     * thread. Only a successful upload (what == 1) clears the uploaded counters; a failure (what == 0)
     * leaves them as they are.
     */
    private Handler uploadPlayTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a successful upload carries the response string in obj. A failure sends what =
            // 0 with no obj.
            if (msg.what == 1) {
                String uploadResultResponse = (String) msg.obj;
                resetLearnTime();
                uploadResultResponse.equals("1");
            }
        }
    };

    /**
     * Runs on a worker thread started by finishPlayVideo, with the resource and minutes of the span
     * it closed, so a span or resource started meanwhile does not change what is uploaded.
     */
    private Runnable uploadPlayTimeRunnable(final String currentResourceID, final int playDurationTime) {
        return new Runnable() {
        @Override
        public void run() {
            // Sends user, resource, class and minutes. The minutes go as a decimal string.
            LmsDataService lmsDataService = new LmsDataService(CourseInterferceActivity.this);
            try {
                String uploadResultResponse = lmsDataService.uploadVideoPlayTime(mUserID, currentResourceID,
                        mClassID, String.valueOf(playDurationTime));
                Message message = uploadPlayTimeHandler.obtainMessage();
                message.what = 1;
                message.obj = uploadResultResponse;
                message.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the upload becomes a what = 0 message, so the handler leaves
                // the counters as they are.
                Message message = uploadPlayTimeHandler.obtainMessage();
                message.what = 0;
                message.sendToTarget();
            }

        }
    };
    }

    // 每次播出完成时上传播放的时间节点。
    private void finishPlayVideo() {
        // Called from onPause, onBackPressed and onVideoPlayComplete, so a span can end by
        // pausing, leaving or finishing a video.
        LL.i("播放完成--准备上传时间：" + "beginTime = " + beginTime + " -- " + "stopTime = " + stopTime);
        if (beginTime > 0) {// 证明之前进行过初始化
            stopTime = System.currentTimeMillis();
            // Integer division drops partial minutes. For example, begin 1,000,000 and stop
            // 1,150,000 gives 150,000 / 1000 / 60 = 2. Anything under 60 s gives 0.
            playDurationTime = (int) ((stopTime - beginTime) / 1000 / 60);
            // Marks the span closed, so a second call before startLearnTime does nothing.
            beginTime = -1;//重置标志位
            stopTime = -1;
            // Spans shorter than a minute are dropped rather than uploaded.
            if (playDurationTime > 0) {// 播放时长大于0分钟时上传
                // The closed span's resource and minutes are passed as arguments so the worker
                // thread uploads exactly these values.
                new Thread(uploadPlayTimeRunnable(currentResourceID, playDurationTime)).start();
            }
        }
    }

    private void startLearnTime() {
        // Opens a span at the current time. finishPlayVideo measures to its own call time.
        beginTime = System.currentTimeMillis();
        stopTime = 0;
        playDurationTime = 0;
    }

    private void resetLearnTime() {
        // beginTime is left alone: a span started after the uploaded one keeps being timed.
        stopTime = 0;
        playDurationTime = 0;
    }

    @Override
    public void onVideoPlayComplete(int progress, int duration) {
        LL.i("播放完成：progress:" + progress + " duration:" + duration);
        // Clearing the flag lets the next playVideoByUrl open a new span.
        ifVideoPlaying = false;
        // The span closes only when the duration is known and progress reached at least 99. At 98
        // it stays open until onPause or onBackPressed ends it.
        if (duration != 0 && progress >= 99) {
            finishPlayVideo();
        }
    }
}
