/*
 * Static logging wrapper over android.util.Log: every method logs only while the public isDebug
 * flag is true, so setting it to false silences all of them at once. The one-argument forms use
 * the fixed tag "way"; the two-argument forms take the caller's tag.
 */
package com.daltelor.my_mooc.utils;

import android.util.Log;

public class LL {
    /**
     * 是否打印日志
     */
    public static boolean isDebug = true;

    /**
     * 自定义工具类，不支持在外部实例化，只能通过类名直接调用其内部的静态方法和静态属性
     */
    private LL() {
        // Throws even when reached through reflection, so the class stays static-only.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 默认打印函数通道
     */
    private static final String TAG = "way";


    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }

    /**
     * Logs the full stack trace text rather than only the message.
     */
    public static void e(Exception pException) {
        if (isDebug)
            Log.e(TAG, Log.getStackTraceString(pException));
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }
}
