/*
 * Returns a fixed version number, 100, and logs an error-level message on every call.
 */
package com.daltelor.updatemodule.lib;

import android.util.Log;

/**
 * 取得版本信息外部应使用应用自有的类
 */
public class UpdateModuleUtils {

    private static final String TAG = "UpdateModuleUtils";

    public static int getCurrentVersion() {
        Log.e(TAG, "getCurrentVersion: 100 error do not use this");
        return 100;
    }

}
