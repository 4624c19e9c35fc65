/*
 * Gathers static device facts for analytics: app version, build fields, screen size, a root check,
 * time zone and total memory, plus the device id inherited from the core SystemUtils. Each method
 * reads the system directly when called and keeps no state. Failures give null for the version and
 * 0 for memory.
 */
package com.ixraro.isdk.mbi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixraro.isdk.mbi.log.MBILog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.TimeZone;

/**
 * 设备信息（设备id见core的SystemUtils）
 */
public class SystemUtils extends com.ixraro.isdk.core.utils.SystemUtils {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MBILog.getInstance().e(e);
            // An unknown package gives null here, unlike the empty strings that other helpers
            // return on failure.
            return null;
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getScreenHeightSize(Context context) {
        // The value is in pixels and follows the current orientation, so height and width swap
        // when the screen rotates.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // 是否已root：系统路径中存在su
    public static boolean getRootAhth() {
        // Finding su in any one of these directories is enough to return true.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getDeviceTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static long getMemoryTotalMB(Context context) {
        // The context is not used; this gives the same value as the overload without arguments.
        return getMemoryTotalMB();
    }

    // 总内存（MB），取自/proc/meminfo的MemTotal；读取失败为0
    public static long getMemoryTotalMB() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("MemTotal:")) {
                    // Example: "MemTotal:        3891236 kB" keeps only its digits, 3891236, and
                    // 3891236 / 1024 = 3800 MB, with the remainder dropped.
                    return Long.parseLong(line.replaceAll("\\D+", "")) / 1024;
                }
            }
        } catch (IOException | NumberFormatException e) {
            MBILog.getInstance().e(e);
        }
        // Also reached when no MemTotal line is present, so 0 means the size is unknown.
        return 0;
    }
}
