/*
 * Launches the app from SplashActivity under Robolectric against a server started by StubServer
 * and follows up to five activity starts. It then prints the final screen's class and texts, draws
 * its window into a 720×1280 bitmap, paints any showing dialog over it and saves the bitmap as a
 * PNG. The server is always stopped, even when a step throws.
 */
package com.daltelor.my_mooc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.daltelor.my_mooc.activity.SplashActivity;
import com.daltelor.my_mooc.testing.Screens;
import com.daltelor.my_mooc.testing.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import lmsstub.LmsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: its launcher SplashActivity under Robolectric (its host here) against the
 * stand-in server, follows the screens it opens, and reports the screen it reaches: its texts and a
 * PNG (target/launch-screen.png). Not one of the tests; run it with
 * {@code mvn test -Dtest=LaunchApp} (add {@code -Dmooc.agree=true} to accept the privacy dialog).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        LmsServer server = StubServer.start();
        try {
            // setup() drives the activity through create, start, resume and visible, as a real
            // launch would.
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The privacy dialog is accepted only when the mooc.agree system property is true and
            // a dialog showing "同意" is present.
            if (Boolean.getBoolean("mooc.agree") && Screens.dialogShows("同意")) {
                Screens.clickInDialog("同意");
            }
            for (int hop = 0; hop < 5; hop++) {
                Activity from = screen;
                // Each hop waits until the current activity has started another one or three
                // seconds pass. No started activity, or one without a component, ends the walk.
                long end = System.currentTimeMillis() + 3000;
                StubServer.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
                Intent next = shadowOf(from).getNextStartedActivity();
                if (next == null || next.getComponent() == null) break;
                // The next activity is built from the started intent itself, so it receives the
                // same extras.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            report(screen);
        } finally {
            server.stop();
        }
    }

    private static void report(Activity screen) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Screens.layout(decor, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("texts: " + Screens.texts(decor));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // The dialog is measured at exactly 640 px wide and at most the bitmap's height.
            d.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, 640, d.getMeasuredHeight());
            // The dialog is centred on the screen picture: (720 − 640) / 2 = 40 on the left, and
            // for a 400 px tall dialog a top of (1280 − 400) / 2 = 440.
            canvas.translate(40, (1280 - d.getMeasuredHeight()) / 2f);
            d.draw(canvas);
            System.out.println("dialog: " + Screens.texts(d));
        }
        File png = new File("target/launch-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
