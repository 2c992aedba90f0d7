/*
 * Keeps the last toast in a static field and cancels it before showing the next one. It builds
 * toasts from the application context, so the field holds no activity.
 */
package com.daltelor.my_mooc.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示，新的提示替换还在显示的上一条
 */
public class ToastUtils {
    private static Toast toast;

    public static void showToast(Context context, String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
