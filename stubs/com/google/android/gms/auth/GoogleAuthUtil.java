/*
 * Stand-in for Google Play services (a sign-in service, not served and not rebuilt here): only the
 * members that GooglePlusHelper calls. It issues no tokens.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {
    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        throw new GoogleAuthException("The Play services stand-in issues no tokens");
    }
}
