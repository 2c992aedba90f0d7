/*
 * Writes error and debug log lines under one fixed tag; String.valueOf turns a null message into
 * "null".
 */
package com.daltelor.my_mooc.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LoggerUtils {
    private static final String TAG = "my_mooc";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
