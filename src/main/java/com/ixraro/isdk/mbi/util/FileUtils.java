/*
 * Helpers for MBI log files: testing for a directory, creating the log directories, and
 * overwriting a file with UTF-8 text.
 */
package com.ixraro.isdk.mbi.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static boolean isExistDir(String path) {
        return new File(path).isDirectory();
    }

    // 创建内存中的目录，SD卡可用时也创建SD卡中的目录
    public static void createMemoryAndSDCardDir(Context context, String memoryDir, String sdcardDir) {
        // The result of mkdirs is ignored, so a directory that already exists is no error. The
        // directory in internal storage is created whether or not external storage is mounted.
        new File(memoryDir).mkdirs();
        if (SDCardUtils.isAvailable()) {
            new File(sdcardDir).mkdirs();
        }
    }

    // 以UTF-8写入，覆盖原有内容
    public static void write(File file, String content) throws IOException {
        // Opening with append set to false truncates the file, so each write replaces all earlier
        // content.
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(content.getBytes("UTF-8"));
        }
    }
}
