/*
 * Stand-in for Google Play services (a sign-in service, not served and not rebuilt here): the type
 * of Plus.API and Games.API.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
