/*
 * Stand-in for Google Play services (a sign-in service, not served and not rebuilt here): only the
 * members that GooglePlusHelper calls. Revoking access signs the person out of the stand-in.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Plus {

    public static final Api API = new Api("Plus.API");

    public static final People PeopleApi = new People();

    public static final Accounts AccountApi = new Accounts();

    public static final class Accounts {
        Accounts() {
        }

        public void clearDefaultAccount(GoogleApiClient client) {
            PeopleApi.signOut();
        }

        public void revokeAccessAndDisconnect(GoogleApiClient client) {
            PeopleApi.signOut();
            client.disconnect();
        }

        // The stand-in's accounts are named by their person's id.
        public String getAccountName(GoogleApiClient client) {
            return PeopleApi.getCurrentPerson(client).getId();
        }
    }
}
