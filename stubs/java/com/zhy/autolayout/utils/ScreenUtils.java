/*
 * Stand-in for AutoLayout's ScreenUtils (see com.zhy.autolayout.AutoLayoutActivity).
 */
package com.zhy.autolayout.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtils {
    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void quitFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
