/*
 * Counts external storage as usable only in the MEDIA_MOUNTED state, so a read-only mount counts
 * as unavailable.
 */
package com.ixraro.isdk.mbi.util;

import android.os.Environment;

public class SDCardUtils {

    // SD卡是否已挂载
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
