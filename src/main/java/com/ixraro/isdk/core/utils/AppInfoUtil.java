/*
 * Reads values from the application's manifest meta-data through a context stored once by init.
 * getMetaData and both channel getters need init to have run first, and ResourcesUtil reads the
 * same stored context. Any failure comes back as an empty string, never as null.
 */
package com.ixraro.isdk.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息：读取AndroidManifest中的meta-data
 */
public class AppInfoUtil {

    // The application context that the game hands over at start (GooglePlusHelper.init or
    // MBIServiceManager.start).
    static Context sContext;

    public static void init(Context context) {
        // The application context is kept rather than the activity passed in, so the stored
        // context does not hold an activity beyond its lifetime.
        sContext = context.getApplicationContext();
    }

    public static String getMetaData(String key) {
        try {
            Bundle metaData = sContext.getPackageManager().getApplicationInfo(
                    sContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // A missing bundle or key gives ""; other types are turned into text, so an integer
            // value 42 comes back as "42".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
            return "";
        }
    }

    public static String getChannelID() {
        return getMetaData("ISDK_CHANNEL_ID");
    }

    public static String getMediaChannelID() {
        return getMetaData("ISDK_MEDIA_CHANNEL_ID");
    }
}
