/*
 * Stand-in for hjq Toast (com.hjq.toast), which no registry serves: init(Application) once, then
 * show(text) shows a short toast from any thread.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Application application;
    private static Handler handler;

    public static void init(Application app) {
        application = app;
        handler = new Handler(Looper.getMainLooper());
    }

    public static void show(final CharSequence text) {
        if (application == null) {
            throw new IllegalStateException("ToastUtils.init(application) has not been called");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
