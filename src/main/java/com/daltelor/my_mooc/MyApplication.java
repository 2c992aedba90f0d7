/*
 * Sets up the image loader, the LitePal database and the toast helper once when the process
 * starts. It keeps a static reference so other code can reach the application, and it keeps a list
 * of opened activities. addActivity drops entries that are finishing before it adds the new one.
 * exit finishes every tracked activity that is still open, empties the list and then ends the
 * process.
 */
package com.daltelor.my_mooc;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePal;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用：记录打开的界面以便退出时全部关闭，并初始化图片加载、数据库和提示框。
 * X5和Bugly在用户同意隐私政策后由SplashActivity启动。
 */
public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static MyApplication instance;
    /**
     * Holds only activities passed to addActivity. Activities that finish are pruned on the next
     * add, not when they close.
     */
    private final List<Activity> activityList = new LinkedList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        LitePal.initialize(this);
        com.hjq.toast.ToastUtils.init(this);
    }

    /**
     * 记录一个界面，已关闭的界面不再保留
     */
    public void addActivity(Activity activity) {
        // Walks from the end so that removing by index doesn't skip the element that shifts into
        // the removed slot.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i).isFinishing()) {
                activityList.remove(i);
            }
        }
        activityList.add(activity);
    }

    /**
     * 关闭所有界面并退出应用
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
        // Called after the finish calls, so the process exits even if some activity has not
        // completed finishing.
        System.exit(0);
    }
}
