/*
 * Writes SDK log lines under the ISDK tag; e() logs the throwable's message, or "null" when it has
 * none, together with its stack trace.
 */
package com.ixraro.isdk.core.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "ISDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
