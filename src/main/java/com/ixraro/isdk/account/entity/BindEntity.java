/*
 * Immutable record tying a device id to a third-party open id on one platform;
 * BaseHelper.sendUnBindInfo sends all three values to the server.
 */
package com.ixraro.isdk.account.entity;

/**
 * 设备与第三方账号的绑定关系
 */
public class BindEntity {

    private final String deviceId;
    private final String openId;
    private final String platform;

    public BindEntity(String deviceId, String openId, String platform) {
        this.deviceId = deviceId;
        this.openId = openId;
        this.platform = platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPlatform() {
        return platform;
    }
}
