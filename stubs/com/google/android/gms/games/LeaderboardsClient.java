// Stand-in for Google Play Games services, which cannot be had here: it logs what reaches the
// service, and its screen is an intent that nothing here answers.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    public void submitScore(String leaderboardId, long score) {
        // Only logs; no score is submitted.
        Log.i("LeaderboardsClient", "submitScore " + leaderboardId + " " + score);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"));
    }
}
