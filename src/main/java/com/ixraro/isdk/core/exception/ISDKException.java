/*
 * Checked exception for SDK failures, carrying either a message or a wrapped cause.
 */
package com.ixraro.isdk.core.exception;

public class ISDKException extends Exception {

    public ISDKException(String message) {
        super(message);
    }

    public ISDKException(Throwable cause) {
        super(cause);
    }
}
