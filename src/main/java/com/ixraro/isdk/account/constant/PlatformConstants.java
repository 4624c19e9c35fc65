/*
 * Holds the platform name string used for Google+ accounts.
 */
package com.ixraro.isdk.account.constant;

/**
 * 第三方账号平台
 */
public class PlatformConstants {
    public static final String PLATFORM_GOOGLE_PLUS = "googleplus";
}
