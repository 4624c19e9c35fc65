/*
 * Stand-in for Google Play services (a sign-in service, not served and not rebuilt here): the
 * result is ready at once and is handed to the callback when it is set.
 */
package com.google.android.gms.common.api;

public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
