/*
 * Stand-in for Google Play services (a sign-in service, not served and not rebuilt here): only the
 * members that GooglePlusHelper calls.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
