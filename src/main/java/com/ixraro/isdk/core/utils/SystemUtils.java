/*
 * Reads the device id as the Settings.Secure ANDROID_ID through the given context's content
 * resolver.
 */
package com.ixraro.isdk.core.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息；MBI的SystemUtils在此之上补充其余各项
 */
public class SystemUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
