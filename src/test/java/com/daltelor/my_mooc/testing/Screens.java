package com.daltelor.my_mooc.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.ListView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltelor.my_mooc.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import droidninja.filepicker.FilePickerActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers that drive screens as a person would: start what the program starts, read what shows.
 */
public final class Screens {
    private Screens() {
    }

    /** starts the activity that the given launcher call starts, as the program starts it */
    public static <T extends Activity> T startedBy(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();              // a system screen, e.g. a permission request
        }
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** taps the view and lets the main thread run what the tap posted */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** makes a file on this device's storage */
    public static File deviceFile(String path, byte[] content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** a small PNG picture */
    public static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Runs the picker screen that the activity (or one of its fragments) asked for, taps the file
     * of that name in it, and hands the picker's result back as the system does.
     */
    public static void pickInPicker(Activity requester, String fileName) {
        ShadowActivity.IntentForResult request = shadowOf(requester).getNextStartedActivityForResult();
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request.intent).setup().get();
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < files.getCount(); i++) {
            if (fileName.equals(String.valueOf(files.getItemAtPosition(i)))) {
                files.performItemClick(null, i, i);
            }
        }
        if (!picker.isFinishing()) throw new AssertionError(fileName + " is not offered by the picker");
        shadowOf(requester).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** lays the view out on a 720-pixel-wide screen of the given height */
    public static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, height);
    }

    /** the texts of every row a list or grid shows */
    public static List<String> rows(ViewGroup list) {
        layout(list, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.addAll(texts(list.getChildAt(i)));
        return out;
    }

    /** taps the row of a list or grid that shows the text */
    public static void tapRow(AbsListView list, String text) {
        layout(list, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + rows(list));
    }

    /** runs what should end the app, and checks that it asked the JVM to exit */
    public static void expectExit(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
            throw new AssertionError("the app did not exit");
        } catch (SecurityException e) {
            if (!e.getMessage().startsWith("exit")) throw e;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /**
     * The main screen of a user who has logged in (as the login screen leaves the settings), on the
     * page of the given drawer entry; the page is the fragment in rl_main_content.
     */
    public static MainActivity openMain(String uid, int drawerEntry) {
        return openMainController(uid, drawerEntry).get();
    }

    /** as openMain, keeping the screen's controller */
    public static ActivityController<MainActivity> openMainController(String uid, int drawerEntry) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getSharedPreferences("system_setting_info", Context.MODE_PRIVATE).edit()
                .putString("loginStatus", "1").putBoolean("PrivacyProtocolStatus", true).commit();
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("uId", uid).putString("schoolId", "1").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        layout(main.getWindow().getDecorView(), 1280);
        click(main.findViewById(drawerEntry));
        layout(main.getWindow().getDecorView(), 1280);
        return controller;
    }

    /** every text shown under the view, in order */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** the dialog showing last */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog is showing");
        return d;
    }

    /** whether a dialog shows the text */
    public static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), text) != null;
    }

    /** clicks the view in the dialog showing last whose text is the given one */
    public static void clickInDialog(String text) {
        View v = withText(dialog().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no '" + text + "' in " + texts(dialog().getWindow().getDecorView()));
        click(v);
    }

    public static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
