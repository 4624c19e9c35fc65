/*
 * Stand-in for Google Play services' games API (not served and not rebuilt here): it records the
 * achievements and scores that it is given, and its screens are plain intents.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {

    public static final Api API = new Api("Games.API");

    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final AchievementsApi Achievements = new AchievementsApi();

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    public static final class AchievementsApi {
        public final Set<String> unlocked = new HashSet<>();
        public final Map<String, Integer> steps = new HashMap<>();

        AchievementsApi() {
        }

        /**
         * Ignores the client and only records the id, unlike Play Games, which sends it through
         * the client.
         */
        public void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            Integer done = steps.get(id);
            steps.put(id, (done == null ? 0 : done) + numSteps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static final class LeaderboardsApi {
        public final Map<String, Long> scores = new HashMap<>();

        LeaderboardsApi() {
        }

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // Keeps the last score, even a lower one; Play Games keeps the best.
            scores.put(leaderboardId, score);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }
}
