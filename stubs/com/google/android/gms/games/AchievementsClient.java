// Stand-in for Google Play Games services, which cannot be had here: it logs what reaches the
// service, and its screen is an intent that nothing here answers.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    public void unlock(String id) {
        // Only logs; nothing is unlocked.
        Log.i("AchievementsClient", "unlock " + id);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }
}
