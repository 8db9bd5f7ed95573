// Stand-in for the Play Games services entry points (outside code that cannot be had here): achievements and scores are kept in static state a test can read.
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

    /**
     * The games API token.
     */
    public static final Api b = new Api();

    /**
     * The games scope.
     */
    public static final Scope X3 = new Scope();

    private Games() {
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected");
        }
    }

    public static final class Achievements {
        public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

        /**
         * Ids of the achievements unlocked.
         */
        public static final Set<String> unlocked = new HashSet<>();

        /**
         * Achievement id to the steps added by increments.
         */
        public static final Map<String, Integer> steps = new HashMap<>();

        private Achievements() {
        }

        /**
         * unlock
         */
        public static void Hnfz(GoogleApiClient client, String id) {
            checkConnected(client);
            unlocked.add(id);
        }

        /**
         * increment
         */
        public static void Hnfz(GoogleApiClient client, String id, int numSteps) {
            checkConnected(client);
            steps.merge(id, numSteps, Integer::sum);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            checkConnected(client);
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        }
    }

    public static final class Leaderboards {
        public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

        /**
         * Leaderboard id to the best score submitted.
         */
        public static final Map<String, Long> bestScores = new HashMap<>();

        private Leaderboards() {
        }

        /**
         * submitScore: keeps the higher of the stored and the new score.
         */
        public static void Hnfz(GoogleApiClient client, String id, long score) {
            checkConnected(client);
            bestScores.merge(id, score, Math::max);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String id) {
            checkConnected(client);
            return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, id);
        }
    }
}
