/*
 * Hosts a left drawer and a content area whose single fragment is chosen by the text shown in the
 * title view. setHeadeTitle changes that text and calls initDefaultFragment, which rebuilds the
 * page and sets which toolbar icons are shown. The sidebar button first steps back through the
 * evaluation page's web history, and otherwise opens or closes the drawer, tracked in index. The
 * back key does one of three things: it asks for a second press within two seconds on the "我的课程"
 * page before exiting, it steps back inside the download or evaluation page, or it returns to
 * "我的课程". On create the activity starts DownloadService, requests storage permission and checks
 * for an app update; onPause disconnects the update check.
 */
package com.daltelor.my_mooc.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.fragment.MyBuyClassFragment;
import com.daltelor.my_mooc.fragment.MyClassEvaluateFragment;
import com.daltelor.my_mooc.fragment.MyClassFragment;
import com.daltelor.my_mooc.fragment.MyDownFragment;
import com.daltelor.my_mooc.fragment.MySettingFragment;
import com.daltelor.my_mooc.fragment.MyWantClassFragment;
import com.daltelor.my_mooc.fragment.StudyFenFragment;
import com.daltelor.my_mooc.service.DownloadService;
import com.daltelor.my_mooc.utils.ToastUtils;
import com.daltelor.updatemodule.UpdateHelper;
import com.daltelor.updatemodule.lib.UpdateModel;
import com.daltelor.updatemodule.lib.ui.IUpdateUI;
import com.daltelor.updatemodule.lib.widgets.AppUpdateDialog2;
import com.tbruyelle.rxpermissions2.RxPermissions;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class MainActivity extends AppCompatActivity {

    private FrameLayout sidebar;
    /**
     * The fragment most recently placed by initDefaultFragment; the sidebar and back-key handlers
     * cast it to find the web view or video state.
     */
    private Fragment currentFragment;

    /**
     * sidebar图标图片
     */
    private ImageView ivSidebar;
    /**
     * 1 means the drawer is treated as closed and 2 as opened. The sidebar button changes this
     * value, and choosing a page, which closes the drawer, sets it back to 1.
     */
    private int index = 1;
    /**
     * Time in milliseconds of the last back press on the home page; starting at 0 makes the first
     * press always show the exit toast.
     */
    private long exitTime = 0;
    private MyApplication myApplication;
    /**
     * title
     */
    private TextView titleView;
    /**
     * 搜索按钮
     */
    private ImageView serach;
    /**
     * 清空按钮
     */
    private ImageView clear;
    private TextView cancel;
    /**
     * Six slots that hideFragment compares against by class; null slots are skipped.
     */
    private Fragment[] fragments;
    private FragmentManager fragmentManager;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Does nothing until initview has found the title view; otherwise the new text selects the
     * page that initDefaultFragment shows.
     */
    public void setHeadeTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            initDefaultFragment();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        myApplication = MyApplication.getInstance();
        myApplication.addActivity(this);
        // Sized before initview so that hideFragment never iterates a null array.
        fragments = new Fragment[6];
        fragmentManager = getSupportFragmentManager();
        initview();//初始化控件
        // Picks the page from whatever text the layout gives the title; text matching none of the
        // seven titles leaves the content area empty.
        initDefaultFragment();//初始化默认碎片
        setIndex(1);//设置索引
        initListeners();//初始化监听器
        // The service is started on every create of this activity.
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
        //检测权限
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe();
        //检测更新（即检查新版本）
        checkUpdate();
    }

    private DrawerLayout mDrawerLayout;

    /**
     * 方法定义
     * 初始化控制（添加变量关联）
     */
    private void initview() {
        mDrawerLayout = findViewById(R.id.id_drawerLayout);
        titleView = findViewById(R.id.title);
        cancel = findViewById(R.id.cancel);
        serach = findViewById(R.id.search);
        sidebar = findViewById(R.id.sidebar);
        clear = findViewById(R.id.clear);
        ivSidebar = findViewById(R.id.iv_sidebar);
    }

    /**
     * Walks the stored fragments, and for each visible one of a different class than the given
     * fragment, replaces the content area with the given fragment.
     */
    private void hideFragment(FragmentTransaction ft, Fragment fragment) {
        Class classz = fragment.getClass();
        for (Fragment f : fragments) {
            if (f != null && !f.getClass().equals(classz)) {
                if (!f.isHidden()) {
                    ft.replace(R.id.rl_main_content, fragment).commit();
                }
            }
        }
    }

    /**
     * Callback told the current title each time initDefaultFragment runs; only one listener is
     * kept, and setting a new one replaces the old.
     */
    public interface ChangeLeftMenuListener {
        void onChange(String str);
    }

    public ChangeLeftMenuListener leftMenuListener;

    public void setLeftMenuListener(ChangeLeftMenuListener leftMenuListener) {
        this.leftMenuListener = leftMenuListener;
    }

    /**
     * The listener is notified first, then the sidebar icon and index are reset, before the title
     * text is compared to choose the page.
     */
    private void initDefaultFragment() {
        if (leftMenuListener != null) {
            leftMenuListener.onChange(titleView.getText().toString());
        }
        changeSidebar(false);
        setIndex(1);
        // Each branch creates a new fragment instance and replaces the content area with it.
        // Search is shown only for "我要选课" and "我的购课", and clear only for "我的下载". For example, the
        // title "我的下载" gives MyDownFragment with clear visible and cancel hidden.
        if (titleView.getText().toString().equals("我的课程")) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            currentFragment = new MyClassFragment();
            ft.replace(R.id.rl_main_content, currentFragment, "homefragment");
            ft.commit();
            serach.setVisibility(View.GONE);
            sidebar.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.LEFT);

        } else if (titleView.getText().toString().equals("课程评价")) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            currentFragment = new MyClassEvaluateFragment();
            ft.replace(R.id.rl_main_content, currentFragment, "myclassevaluatefragment");
            ft.commit();
            serach.setVisibility(View.GONE);
            sidebar.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (titleView.getText().toString().equals("我要选课")) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            currentFragment = new MyWantClassFragment();
            ft.replace(R.id.rl_main_content, currentFragment, "mycoursefragment");
            ft.commit();
            serach.setVisibility(View.VISIBLE);
            sidebar.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (titleView.getText().toString().equals("我的下载")) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            currentFragment = new MyDownFragment();
            ft.replace(R.id.rl_main_content, currentFragment, "messagefragment");
            ft.commit();
            serach.setVisibility(View.GONE);
            sidebar.setVisibility(View.VISIBLE);
            clear.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (titleView.getText().toString().equals("我的购课")) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            currentFragment = new MyBuyClassFragment();
            ft.replace(R.id.rl_main_content, currentFragment, "notesfragment");
            ft.commit();
            serach.setVisibility(View.VISIBLE);
            sidebar.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (titleView.getText().toString().equals("我的成绩")) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            currentFragment = new StudyFenFragment();
            ft.replace(R.id.rl_main_content, currentFragment, "searchfragment");
            ft.commit();
            serach.setVisibility(View.GONE);
            sidebar.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (titleView.getText().toString().equals("我的设置")) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            currentFragment = new MySettingFragment();
            ft.replace(R.id.rl_main_content, currentFragment, "projectfragment");
            ft.commit();
            serach.setVisibility(View.GONE);
            sidebar.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Wires the four toolbar icons; clear and cancel toggle each other's visibility, so only one
     * of them is shown at a time.
     */
    private void initListeners() {
        //search 图标
        serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }

        });
        sidebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the evaluation page with web history, the button goes back one page, and the
                // icon stays a back arrow while more history remains.
                if (currentFragment instanceof MyClassEvaluateFragment && ((MyClassEvaluateFragment) currentFragment).getWebView() != null && ((MyClassEvaluateFragment) currentFragment).getWebView().canGoBack()) {
                    ((MyClassEvaluateFragment) currentFragment).getWebView().goBack();
                    changeSidebar(((MyClassEvaluateFragment) currentFragment).getWebView().canGoBack());
                } else {
                    // index 1 opens the drawer and becomes 2; any other value closes it and
                    // becomes 1.
                    if (getIndex() == 1) {
                        mDrawerLayout.openDrawer(Gravity.LEFT);
                        setIndex(2);
                    } else {
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                        setIndex(1);
                    }
                }
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the "cn.abel.action.clear" broadcast and swaps the clear icon for cancel;
                // cancel sends the matching cancel action and swaps back.
                Intent intent = new Intent();
                intent.setAction("cn.abel.action.clear");
                sendBroadcast(intent);
                cancel.setVisibility(View.VISIBLE);
                clear.setVisibility(View.GONE);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("cn.abel.action.cancel");
                sendBroadcast(intent);
                clear.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same clear broadcast is sent when the activity is destroyed.
        Intent intent = new Intent();
        intent.setAction("cn.abel.action.clear");
        sendBroadcast(intent);
    }

    /**
     * true shows the back-arrow image, and false shows the drawer image.
     */
    public void changeSidebar(boolean model) {
        ivSidebar.setImageResource(model ? R.drawable.back : R.drawable.ce_bian);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed here, so the activity is never finished by the default
        // handling; leaving the app happens only through myApplication.exit().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (titleView.getText().toString().equals("我的课程")) {
                // Example: a press at 10000 ms with exitTime 0 gives 10000 > 2000, so the toast
                // shows and exitTime becomes 10000; a press at 11500 gives 1500, so the app exits.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(MainActivity.this, getString(R.string.toast_home_exit_system), Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    myApplication.exit();
                }
            } else {
                // While a download is playing, the first back press clears ifPlaying and releases
                // every video; the next press returns to the home page.
                if (currentFragment != null && currentFragment instanceof MyDownFragment) {
                    if (!((MyDownFragment) currentFragment).downFragment.ifPlaying) {
                        setHeadeTitle("我的课程");
                    } else {
                        ((MyDownFragment) currentFragment).downFragment.ifPlaying = false;
                        JCVideoPlayer.releaseAllVideos();
                    }
                } else if (currentFragment != null && currentFragment instanceof MyClassEvaluateFragment) {
                    // Steps back through the evaluation web view's history first, and only returns
                    // to the home page once there is none left.
                    if (((MyClassEvaluateFragment) currentFragment).getWebView() != null && ((MyClassEvaluateFragment) currentFragment).getWebView().canGoBack()) {
                        ((MyClassEvaluateFragment) currentFragment).getWebView().goBack();
                        changeSidebar(((MyClassEvaluateFragment) currentFragment).getWebView().canGoBack());
                    } else {
                        setHeadeTitle("我的课程");
                    }
                } else {
                    setHeadeTitle("我的课程");
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private UpdateHelper mUpdateHelper;

    /**
     * Creates the helper once and reuses it afterwards; "1.3.6" is the version string handed to
     * the update check.
     */
    private void checkUpdate() {
        if (mUpdateHelper == null) {
            mUpdateHelper = new UpdateHelper();
        }

        // 检查是否有新版本
        mUpdateHelper.checkVersionModule("1.3.6",
                new IUpdateUI() {
                    @Override
                    public void showHaveUpdate(UpdateModel model) {
                        // A newer version opens the update dialog; "no update" and "nothing" are
                        // ignored, and only a failed check shows a toast.
                        AppUpdateDialog2.newInstance(model).show(getSupportFragmentManager(), "Update");
                    }

                    @Override
                    public void showNoUpdate(UpdateModel model) {
                        // 没有更新时不做处理
                    }

                    @Override
                    public void showNothing() {
                        // 忽略，不做处理
                    }

                    @Override
                    public void showCheckVersionFail() {
                        ToastUtils.showToast(MainActivity.this, getString(R.string.update_module_check_update_fail));
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The helper exists only after checkUpdate has run, so the null check covers a pause that
        // happens before then.
        if (mUpdateHelper != null) {
            mUpdateHelper.unconnectUpdate();
        }
    }
}
