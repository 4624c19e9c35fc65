/*
 * Stand-in for Google Play services (a sign-in service, not served and not rebuilt here).
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
