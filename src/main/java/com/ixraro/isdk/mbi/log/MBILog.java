/*
 * Writes MBI log lines under its own tag through one shared instance; e(Throwable) logs the
 * message, or "null", along with the stack trace.
 */
package com.ixraro.isdk.mbi.log;

import android.util.Log;

public class MBILog {

    private static final String TAG = "MBI";
    private static final MBILog instance = new MBILog();

    public static MBILog getInstance() {
        return instance;
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    public void e(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
