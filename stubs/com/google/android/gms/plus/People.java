/*
 * Stand-in for Google Play services (a sign-in service, not served and not rebuilt here): the
 * people API. Whoever plays the user (the README's example, a test) signs a person in with
 * signIn and names the people that person sees.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class People {

    public static final class LoadPeopleResult {
        private final Status status;
        private final PersonBuffer personBuffer;

        LoadPeopleResult(Status status, PersonBuffer personBuffer) {
            this.status = status;
            this.personBuffer = personBuffer;
        }

        public Status getStatus() {
            return status;
        }

        public PersonBuffer getPersonBuffer() {
            return personBuffer;
        }
    }

    private Person signedIn;
    private List<Person> visible = new ArrayList<>();

    People() {
    }

    public void signIn(Person person, Person... visiblePeople) {
        signedIn = person;
        visible = new ArrayList<>(Arrays.asList(visiblePeople));
    }

    public boolean isSignedIn() {
        return signedIn != null;
    }

    void signOut() {
        signedIn = null;
    }

    public Person getCurrentPerson(GoogleApiClient client) {
        return client.isConnected() ? signedIn : null;
    }

    // Status 4 (SIGN_IN_REQUIRED) when the client is not connected.
    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        if (!client.isConnected()) {
            return new PendingResult<>(new LoadPeopleResult(new Status(4), new PersonBuffer(new ArrayList<Person>())));
        }
        return new PendingResult<>(new LoadPeopleResult(new Status(0), new PersonBuffer(visible)));
    }
}
