package com.daltelor.my_mooc.testing;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import lmsstub.LmsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in LMS server in this JVM on a free port and points the app at it.
 */
public final class StubServer {
    private StubServer() {
    }

    public static LmsServer start() {
        try {
            LmsServer server = new LmsServer(LmsServer.defaultRoot());
            server.start(0);
            System.setProperty("mooc.api.url", server.baseUrl());
            System.setProperty("mooc.web.url", server.baseUrl());
            System.setProperty("mooc.update.url", server.baseUrl() + "api/M_Org/AppInfo/?accessKey=1&secretKey=1");
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** lets the app's worker threads and the main looper run for a while, as a person looks at a screen */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** runs the main looper until the condition holds, while the app's worker threads reach the server */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // the app's clock runs on with the wall clock, so what it posts for later comes due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
