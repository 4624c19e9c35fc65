/*
 * Holds the MBI app key and log directory paths as mutable statics; all are empty strings until
 * MBIServiceManager.start sets them.
 */
package com.ixraro.isdk.mbi.constant;

/**
 * MBI常量；由MBIServiceManager.start按游戏的context设置
 */
public class MBIConstant {

    public static String APP_KEY = "";

    public static class DIR {
        // SD卡根目录
        public static String SDCARD_DIR = "";
        // 内存根目录
        public static String MEMORY_DIR = "";
        // SD卡中的游戏日志目录
        public static String SDCARD_CMBI_GAME_LOG_DIR = "";
        // 内存中的游戏日志目录
        public static String MEMORY_CMBI_GAME_LOG_DIR = "";
    }
}
