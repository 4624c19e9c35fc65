/*
 * Encodes bytes as Base64 text on a single line, with no line breaks.
 */
package com.engine.cyou.cellphonecollecoter;

/**
 * 发给页面的数据的Base64编码（不换行）
 */
public class Base64 {

    public static String encode(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
