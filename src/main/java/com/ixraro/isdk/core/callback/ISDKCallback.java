/*
 * Receives the result of an asynchronous SDK request, or its error wrapped in ISDKException.
 */
package com.ixraro.isdk.core.callback;

import com.ixraro.isdk.core.exception.ISDKException;

/**
 * ISDK异步请求结果回调
 */
public interface ISDKCallback<T> {
    void onSuccess(T result);

    void onError(ISDKException e);
}
