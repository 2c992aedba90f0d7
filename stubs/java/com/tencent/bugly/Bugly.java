/*
 * Plain stand-in for Tencent Bugly (crash reporting and upgrade service). The served
 * com.tencent.bugly:crashreport_upgrade 1.4.5 can't load on the JVM that Robolectric runs on (its
 * classes fail the bytecode verifier), and its service is Tencent's, not to be had here: init
 * starts nothing.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
