/*
 * Receives a result together with its code, or a failure code with a message.
 */
package com.ixraro.isdk.core.listener;

/**
 * 请求结果监听，code为0表示成功
 */
public interface RequestListener<T> {
    void onSuccess(int code, T result);

    void onFailed(int code, String msg);
}
