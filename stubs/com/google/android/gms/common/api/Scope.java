/*
 * Stand-in for Google Play services (a sign-in service, not served and not rebuilt here).
 */
package com.google.android.gms.common.api;

public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
