/*
 * Looks up a string resource id by name in the package of AppInfoUtil's stored context; the result
 * is 0 when no such string exists.
 */
package com.ixraro.isdk.core.utils;

/**
 * 按名称查找资源id（这些字符串没有生成的R类）
 */
public class ResourcesUtil {

    public static int getString(String name) {
        return AppInfoUtil.sContext.getResources().getIdentifier(name, "string", AppInfoUtil.sContext.getPackageName());
    }
}
