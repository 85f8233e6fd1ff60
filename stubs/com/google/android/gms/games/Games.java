// Stand-in for Play Games (the service can't be had here): the leaderboards of one application,
// the same for every call from it.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Map;
import java.util.WeakHashMap;

public class Games {

    private static final Map<Context, LeaderboardsClient> leaderboards = new WeakHashMap<>();

    public static synchronized LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        Context application = activity.getApplicationContext();
        if (!leaderboards.containsKey(application)) {
            leaderboards.put(application, new LeaderboardsClient());
        }
        return leaderboards.get(application);
    }
}
