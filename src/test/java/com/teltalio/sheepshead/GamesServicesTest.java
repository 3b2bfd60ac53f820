/*
 * Tests how MainActivity works with Google Play Games. It checks when the sign-in screen is
 * started, and when the achievements and leaderboards clients exist on both the activity and its
 * WebView client. It also checks drawer items 4 and 5. Stats that the page saves through
 * intercepted URLs should turn into score submissions and unlocks. The tests read these back from
 * the messages that `ShadowLog` records under the services' tags.
 */
package com.teltalio.sheepshead;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamesServicesTest extends AppTest {
    /**
     * The action expected on the intent that asks for sign-in.
     */
    static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    @Before
    public void logToTest() {
        // Empties the captured log so that `serviceLog` sees only this test's messages.
        ShadowLog.clear();
    }

    /**
     * Present means all four clients are non-null, and absent means all four are null, so the
     * activity and its WebView client must agree.
     */
    void assertClients(boolean present) {
        assertEquals(present, activity.achievementsClient != null);
        assertEquals(present, activity.leaderboardsClient != null);
        assertEquals(present, client().achievementsClient != null);
        assertEquals(present, client().leaderboardsClient != null);
    }

    /** The messages that reached the game services, and DHWebViewClient's errors. */
    static List<String> serviceLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // `&&` binds tighter than `||`. So every message under the two service tags is kept,
            // but only error-level ones from `DHWebViewClient`.
            if (item.tag.equals("AchievementsClient") || item.tag.equals("LeaderboardsClient")
                    || item.type == Log.ERROR && item.tag.equals("DHWebViewClient")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    @Test
    public void signInScreenOnceThenClientsOnSuccess() {
        start();
        assertClients(false);
        IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SIGN_IN_ACTION, signIn.intent.getAction());
        // The request code that the sign-in screen is expected to be started with.
        assertEquals(147, signIn.requestCode);

        // Returns the chosen account as that screen's result, which should create the clients.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, chosenAccount());
        assertClients(true);
        assertNotNull(GoogleSignIn.getLastSignedInAccount(activity));

        // Signs out and starts again. No second sign-in screen is expected, because `setUp` clears
        // the static flags only before each test, not between starts within one test.
        GoogleSignIn.getClient(activity, null).signOut();
        start();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cancelledSignInLeavesNoClients() {
        start();
        IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result carries no data.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertClients(false);
    }

    @Test
    public void signedInAccountGivesClientsAtOnce() {
        // With an account already signed in, the clients are expected at once, with no sign-in
        // screen.
        signInOnDevice();
        start();
        assertClients(true);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void disabledGamesTriesNoSignIn() {
        signInOnDevice();
        // Set before `start` so that startup reads it. With games disabled, not even the sign-in
        // client is built.
        prefs.setBoolean(AppPreferences.KEY_PREFS_DISABLE_GOOGLE_GAMES, true);
        start();
        assertNull(activity.googleSignInClient);
        assertClients(false);
    }

    @Test
    public void leaderboardsAndAchievementsNeedSignIn() {
        prefs.setBoolean(AppPreferences.KEY_PREFS_DISABLE_GOOGLE_GAMES, true);
        start();
        // Positions 4 and 5 are Leaderboards and Achievements. Without clients each one shows a
        // dialog instead of a screen.
        pick(4);
        assertEquals("Unable to show the Leaderboard. Are you logged into Google Play Game Services?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        pick(5);
        assertEquals("Unable to show Achievements. Are you logged into Google Play Game Services?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Signs in and re-enables games, then starts a new activity so that it builds the clients.
        signInOnDevice();
        prefs.setBoolean(AppPreferences.KEY_PREFS_DISABLE_GOOGLE_GAMES, false);
        start();
        pick(4);
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", screen.intent.getAction());
        // The leaderboards screen is expected under request code 0.
        assertEquals(0, screen.requestCode);
        pick(5);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Saving answers an empty body, and loading must then return the exact string, which was
     * URL-encoded on the way in.
     */
    void saveStats(String stats) throws Exception {
        assertEquals("", request("file:///android_asset/sheepsheadSaveStats?saveVars=" + URLEncoder.encode(stats, "UTF-8")));
        assertEquals(stats, request("file:///android_asset/sheepsheadLoadStats"));
    }

    @Test
    public void statsAreStoredAndBestScoresSubmitted() throws Exception {
        signInOnDevice();
        start();
        saveStats("{\"highestScore\":300,\"highestTournamentScore\":40,\"tricksTaken\":120}");
        // The first save submits both scores and then five unlocks, in this order.
        assertEquals(List.of(
                "submitScore leaderboard_highest_score 300",
                "submitScore leaderboard_highest_tournament_score 40",
                "unlock CgkIy-Oz-tMSEAIQAg", "unlock CgkIy-Oz-tMSEAIQAw", "unlock CgkIy-Oz-tMSEAIQBA",
                "unlock CgkIy-Oz-tMSEAIQBw", "unlock CgkIy-Oz-tMSEAIQCA"), serviceLog());

        ShadowLog.clear();
        // Same highest score, higher tournament score and fewer tricks. Only the tournament score
        // is expected again, and only three of the unlocks.
        saveStats("{\"highestScore\":300,\"highestTournamentScore\":55,\"tricksTaken\":10}");
        assertEquals(List.of(
                "submitScore leaderboard_highest_tournament_score 55",
                "unlock CgkIy-Oz-tMSEAIQAg", "unlock CgkIy-Oz-tMSEAIQAw", "unlock CgkIy-Oz-tMSEAIQBA"), serviceLog());
    }

    @Test
    public void badStatsAreStoredAndStopTheSubmission() throws Exception {
        signInOnDevice();
        start();
        // A body that is not JSON is still stored but yields exactly one `JSONException` error and
        // nothing submitted.
        saveStats("not json");
        assertEquals(1, serviceLog().size());
        assertTrue(serviceLog().get(0).startsWith("Error in submitToGameServices: org.json.JSONException"));

        ShadowLog.clear();
        // Only `highestScore` is present, so it is submitted and then the missing tournament key
        // logs an error. The expected log has exactly two entries, so nothing is sent after that
        // error.
        saveStats("{\"highestScore\":60}");
        assertEquals("submitScore leaderboard_highest_score 60", serviceLog().get(0));
        assertTrue(serviceLog().get(1).contains("highestTournamentScore"));
        assertEquals(2, serviceLog().size());
    }
}
