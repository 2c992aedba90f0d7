/*
 * Shows a short toast with the given context and message.
 */
package com.daltelor.my_mooc.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class T {
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
