// Stand-in for Play Games leaderboards (the service can't be had here): keeps the best score
// submitted to each leaderboard in memory; the leaderboard UI is a plain Intent for the host to show.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    private final Map<String, Long> bestScores = new HashMap<>();

    public synchronized void submitScore(String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
        }
    }

    /**
     * The player's best score on the leaderboard, or null when none was submitted.
     */
    public synchronized Task<Long> loadCurrentPlayerLeaderboardScore(String leaderboardId) {
        return new Task<>(true, bestScores.get(leaderboardId));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return new Task<>(true, new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }
}
