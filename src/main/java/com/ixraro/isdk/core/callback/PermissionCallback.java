/*
 * Tells with success() or error() how a request for permissions ended.
 */
package com.ixraro.isdk.core.callback;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {
    void success();

    void error();
}
