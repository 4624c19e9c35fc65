/*
 * Sets up MBI once at game start. It stores the application context, initialises AppInfoUtil with
 * it, then reads the app key from meta-data and builds the log directory paths into MBIConstant.
 * Code that reads those constants must run after start.
 */
package com.ixraro.isdk.mbi.manager;

import android.content.Context;
import android.os.Environment;

import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.mbi.constant.MBIConstant;

import java.io.File;

/**
 * MBI服务入口：游戏启动时调用一次start
 */
public class MBIServiceManager {

    private static Context sContext;

    public static void start(Context context) {
        sContext = context.getApplicationContext();
        // Must come before getMetaData, which reads the context that init stores.
        AppInfoUtil.init(sContext);
        MBIConstant.APP_KEY = AppInfoUtil.getMetaData("ISDK_APP_KEY");
        // Example: the package "com.game" gives "/cmbi/com.game/gamelog", which is appended to
        // both the external storage root and the files directory.
        String gameLogDir = File.separator + "cmbi" + File.separator + sContext.getPackageName() + File.separator + "gamelog";
        MBIConstant.DIR.SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
        MBIConstant.DIR.MEMORY_DIR = sContext.getFilesDir().getAbsolutePath();
        MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR = MBIConstant.DIR.SDCARD_DIR + gameLogDir;
        // Only the paths are computed here; the directories themselves are created by
        // FileUtils.createMemoryAndSDCardDir.
        MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR = MBIConstant.DIR.MEMORY_DIR + gameLogDir;
    }

    public static Context getContext() {
        return sContext;
    }
}
