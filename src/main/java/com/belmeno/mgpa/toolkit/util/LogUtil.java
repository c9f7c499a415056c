/*
 * Logcat under one tag: debug, print (info) and error.
 */
package com.belmeno.mgpa.toolkit.util;

import android.util.Log;

public final class LogUtil {
    /**
     * Every method logs under this tag, and the tests filter ShadowLog by it, so changing it
     * changes what they find.
     */
    public static final String TAG = "MgpaToolkit";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void print(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    private LogUtil() {
    }
}
