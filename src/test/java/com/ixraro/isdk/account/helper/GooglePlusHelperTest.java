/*
 * Checks GooglePlusHelper's Google sign-in, friend list, game and logout paths against a local
 * account server that maps person ids to a cnmaster value. The helper is one shared instance, so
 * setUp clears the default account and calls init again before each test. Every listener answer is
 * kept as "code:result": 0 for success, and codes such as 90001, 90002 and 89999 for failures.
 * Google client answers arrive at once on the test thread. Answers that need the account server
 * come later, so those tests poll with waitFor. Sign-in screens use request codes 11001 to 11003,
 * fed back through handleActivityResult.
 */
package com.ixraro.isdk.account.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.stub.AccountServerStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusHelperTest {

    /**
     * ME is the signed-in user; AMY and BOB are the people visible to ME when a test passes them
     * to signIn.
     */
    private static final Person ME = new Person("me1", "Me", "http://img/me", "http://plus/me");
    private static final Person AMY = new Person("amy2", "Amy", "http://img/amy", "http://plus/amy");
    private static final Person BOB = new Person("bob3", "Bob", "http://img/bob", "http://plus/bob");

    private Activity activity;
    private AccountServerStub server;
    /**
     * getInstance returns the same helper in every test, so state left by one test would carry
     * into the next without setUp.
     */
    private final GooglePlusHelper helper = GooglePlusHelper.getInstance();
    // Each answer as "code:result"
    private final List<String> answers = new ArrayList<>();
    private final RequestListener<String> listener = new RequestListener<String>() {
        @Override
        public void onSuccess(int code, String result) {
            answers.add(code + ":" + result);
        }

        @Override
        public void onFailed(int code, String msg) {
            answers.add(code + ":" + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts each test with no signed-in account, so a login without signIn reaches the
        // sign-in resolution.
        Plus.AccountApi.clearDefaultAccount(null);
        helper.init(activity);
        // The server listens on the port of the configured ISDK_SERVER_URL, so the helper's own
        // requests reach it.
        server = new AccountServerStub(new URL(AppInfoUtil.getMetaData("ISDK_SERVER_URL")).getPort());
    }

    @After
    public void tearDown() {
        // Stopping the server frees the port for the server the next test starts.
        server.stop();
    }

    /**
     * Polls up to 500 times at 10 ms each, about five seconds, idling the main looper so answers
     * posted to it run. It returns quietly on timeout, leaving the following assertions to fail.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Logs ME in with the given visible people and then clears answers, so tests see only the
     * answers of later calls.
     */
    private void signedInLogin(Person... visible) {
        Plus.PeopleApi.signIn(ME, visible);
        helper.login(activity, true, listener);
        answers.clear();
    }

    @Test
    public void loginGivesSignedInPerson() throws Exception {
        Plus.PeopleApi.signIn(ME);
        helper.login(activity, false, listener);
        assertEquals(1, answers.size());
        // substring(2) drops the "0:" prefix. For example "0:{...}" leaves the JSON object.
        JSONObject person = new JSONObject(answers.get(0).substring(2));
        assertEquals("me1", person.getString("id"));
        assertEquals("Me", person.getString("name"));
        assertEquals("http://img/me", person.getString("photo"));
        assertEquals("http://plus/me", person.getString("profile"));
        // The token key is present even when no token was obtained, as an empty string.
        assertEquals("", person.getString("token"));
    }

    @Test
    public void loginOfflineGivesNetError() {
        // With no active network, login answers 90001 with the localized net error hint and does
        // not try to connect.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        helper.login(activity, false, listener);
        assertEquals(List.of("90001:" + activity.getString(com.ixraro.isdk.core.utils.ResourcesUtil.getString("isdk_core_net_error_hint"))), answers);
    }

    @Test
    public void signInResolutionReconnectsOrCancels() {
        helper.login(activity, false, listener);
        // With no signed-in account, login starts the sign-in resolution for request code 11001
        // and gives no answer until it returns.
        ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11001, resolution.requestCode);
        assertTrue(answers.isEmpty());

        Plus.PeopleApi.signIn(ME);
        // RESULT_OK on 11001 reconnects, and since ME is now signed in the listener gets a success
        // with the person's JSON.
        helper.handleActivityResult(11001, Activity.RESULT_OK, null);
        assertTrue(answers.get(0), answers.get(0).startsWith("0:{"));

        helper.logout(false);
        helper.login(activity, false, listener);
        assertEquals(11001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // RESULT_CANCELED on 11001 answers 90002 with "Cancelled". It is the second answer because
        // the first login's success is still in the list.
        helper.handleActivityResult(11001, Activity.RESULT_CANCELED, null);
        assertEquals("90002:Cancelled", answers.get(1));
    }

    @Test
    public void friendsCarryTheirCnMaster() throws Exception {
        // Both friends have a cnmaster on the server, so the lookup matches the friend list.
        server.putCnMaster("amy2", "cm-a");
        server.putCnMaster("bob3", "cm-b");
        signedInLogin(AMY, BOB);
        helper.getFriends(activity, listener);
        waitFor(() -> !answers.isEmpty());
        JSONArray friends = new JSONArray(answers.get(0).substring(2));
        assertEquals(2, friends.length());
        // Friends keep their visible order, so BOB is at index 1. org.json writes each "/" as
        // "\/", hence the escaped photo URL.
        assertEquals("{\"oid\":\"bob3\",\"cnmaster\":\"cm-b\",\"name\":\"Bob\",\"photo\":\"http:\\/\\/img\\/bob\"}", friends.get(1).toString());
    }

    @Test
    public void friendsFailWhenCnMasterListDiffersAndAreEmptyWithoutFriends() throws Exception {
        // Only AMY has a cnmaster, so the server list has one entry for two friends and the helper
        // fails with 89999.
        server.putCnMaster("amy2", "cm-a");
        signedInLogin(AMY, BOB);
        helper.getFriends(activity, listener);
        waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("89999:get cnmaster failed"), answers);

        signedInLogin();
        helper.getFriends(activity, listener);
        // With no visible friends the success "0:" comes at once with an empty result, without
        // waiting for the server.
        assertEquals(List.of("0:"), answers);
    }

    @Test
    public void logoutWithUnbindTellsServerAndSilencesCallbacks() throws Exception {
        server.putCnMaster("me1", "cm-me");
        signedInLogin();
        // logout(true) also removes ME's cnmaster on the server. That happens in the background,
        // hence the wait before the check.
        helper.logout(true);
        waitFor(() -> !server.hasCnMaster("me1"));
        assertFalse(server.hasCnMaster("me1"));
        assertFalse(helper.isConnected());

        // After the logout a later sign-in result produces no answer.
        Plus.PeopleApi.signIn(ME);
        helper.handleActivityResult(11001, Activity.RESULT_OK, null);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void gamesRecordAndScreensLogOutOn10001() {
        server.putCnMaster("me1", "cm-me");
        signedInLogin();
        // Unlocks, increments and scores go to the Games API's recorded maps, checked just below.
        helper.unlockAchievement(activity, "ach1");
        helper.incrementAchievement(activity, "ach2", 3);
        helper.submitScore(activity, "board1", 42L);
        assertTrue(Games.Achievements.unlocked.contains("ach1"));
        assertEquals(Integer.valueOf(3), Games.Achievements.steps.get("ach2"));
        assertEquals(Long.valueOf(42), Games.Leaderboards.scores.get("board1"));

        // The achievements screen uses request code 11002 and the leaderboard 11003.
        helper.showAchievements(activity);
        assertEquals(11002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        helper.showLeaderboard(activity);
        assertEquals(11003, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Result code 10001 on 11003 disconnects the helper. ME's cnmaster stays on the server,
        // unlike logout(true).
        helper.handleActivityResult(11003, 10001, null);
        assertFalse(helper.isConnected());
        assertTrue(server.hasCnMaster("me1"));
    }
}
