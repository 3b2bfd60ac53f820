/*
 * Bridges the game page in a WebView to native storage and Google Play Games.
 * shouldInterceptRequest watches request URLs for marker names: save requests write the decoded
 * saveVars value into AppPreferences, load requests answer with the stored text, and a stats save
 * also submits high scores and unlocks achievements. Page start and finish show and dismiss one
 * progress dialog and flip isLoaded. The game clients may be null at construction and set later
 * through setClients; until both are set, stats are saved but nothing is submitted.
 */
package com.teltalio.sheepshead;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;

import org.json.JSONObject;

public class DHWebViewClient extends WebViewClient {
    private Activity parentActivity;
    ProgressDialog progress;
    private AppPreferences _appPrefs;
    /**
     * True only between a finished page load and the next start; an error dismisses the dialog but
     * leaves this flag unchanged.
     */
    public boolean isLoaded = false;
    AchievementsClient achievementsClient;
    LeaderboardsClient leaderboardsClient;

    public DHWebViewClient(Activity parentActivity, AchievementsClient achievementsClient, LeaderboardsClient leaderboardsClient) {
        this.parentActivity = parentActivity;
        this.achievementsClient = achievementsClient;
        this.leaderboardsClient = leaderboardsClient;
        this._appPrefs = new AppPreferences(this.parentActivity.getApplicationContext());

        progress = new ProgressDialog(this.parentActivity);
        progress.setTitle("Loading...");
    }

    /**
     * Replaces both clients, for example after a sign-in; passing null stops submission again.
     */
    public void setClients(AchievementsClient achievementsClient, LeaderboardsClient leaderboardsClient) {
        this.achievementsClient = achievementsClient;
        this.leaderboardsClient = leaderboardsClient;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progress.show();
        isLoaded = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progress.dismiss();
        isLoaded = true;
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        progress.dismiss();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Markers are matched as substrings anywhere in the URL, and the first matching branch
        // wins.
        if (url.contains("sheepsheadSaveGame")) {
            Log.d("DHWebViewClient", "shouldInterceptRequest - Found saveGame request");

            int start;
            // 9 is the length of "saveVars=", so everything after it is taken as the value; for
            // ...sheepsheadSaveGame?saveVars=%7B%22a%22%3A1%7D the stored text is {"a":1}. Without
            // the marker nothing is stored, but the empty reply is still sent.
            if ((start = url.indexOf("saveVars=", 0)) > 0) {
                start = start + 9;
                String data = URLDecoder.decode(url.substring(start));

                Log.d("DHWebViewClient", data);

                _appPrefs.setString(AppPreferences.KEY_PREFS_SAVE_GAME, data);
            }

            // Now load the WebResourceResponse object
            InputStream localData = new ByteArrayInputStream("".getBytes());
            // Answering with an empty local response keeps the request from going to the network.
            return new WebResourceResponse("text/json", "utf-8", localData);
        } else if (url.contains("sheepsheadLoadGame")) {
            Log.d("DHWebViewClient", "shouldInterceptRequest - Found loadGame request");

            // Returns "" when no game has been saved, so the page then receives an empty body.
            String data = _appPrefs.getString(AppPreferences.KEY_PREFS_SAVE_GAME);

            Log.d("DHWebViewClient", data);

            InputStream localData = new ByteArrayInputStream(data.getBytes());
            return new WebResourceResponse("text/json", "utf-8", localData);
        } else if (url.contains("sheepsheadSaveStats")) {
            Log.d("DHWebViewClient", "shouldInterceptRequest - Found save stats request");

            int start;
            if ((start = url.indexOf("saveVars=", 0)) > 0) {
                start = start + 9;
                String data = URLDecoder.decode(url.substring(start));

                Log.d("DHWebViewClient", data);

                _appPrefs.setString(AppPreferences.KEY_PREFS_SAVE_STATS, data);
                // Stats are stored before submission, so a parse error while submitting still
                // leaves them saved.
                this.submitToGameServices(data);
            }

            // Now load the WebResourceResponse object
            InputStream localData = new ByteArrayInputStream("".getBytes());
            return new WebResourceResponse("text/json", "utf-8", localData);
        } else if (url.contains("sheepsheadLoadStats")) {
            Log.d("DHWebViewClient", "shouldInterceptRequest - Found load stats request");

            String data = _appPrefs.getString(AppPreferences.KEY_PREFS_SAVE_STATS);

            Log.d("DHWebViewClient", data);

            InputStream localData = new ByteArrayInputStream(data.getBytes());
            return new WebResourceResponse("text/json", "utf-8", localData);
        } else if (url.contains("sheepsheadTournamentCompleted")) {
            ((MainActivity)this.parentActivity).tournamentCompleted();
            return null;
        }

        return null;
    }

    private void submitToGameServices(String saveStatsData) {
        try {
            if (leaderboardsClient == null || achievementsClient == null) {
                Log.i("DHWebViewClient", "leaderboardsClient and/or achievementsClient is null");
                return;
            }

            // getInt throws if highestScore, highestTournamentScore or tricksTaken is missing or
            // not numeric; the catch below then logs it and skips every later step.
            JSONObject statsObj = new JSONObject(saveStatsData);

            // Submit the High Score
            int highestScore = statsObj.getInt("highestScore");
            // A score is sent only when it beats the locally stored best, and it is stored before
            // sending; with 120 stored, a new 150 is saved and submitted, while 110 sends nothing.
            if (highestScore > this._appPrefs.getInt(AppPreferences.KEY_PREFS_HIGH_SCORE)) {
                this._appPrefs.setInt(AppPreferences.KEY_PREFS_HIGH_SCORE, highestScore);
                Log.d("DHWebViewClient", "submitToGameServices - highestScore = " + highestScore);
                leaderboardsClient.submitScore(parentActivity.getString(R.string.leaderboard_id), highestScore);
            }

            // Submit the High Tournament Score
            int tournHighestScore = statsObj.getInt("highestTournamentScore");
            if (tournHighestScore > this._appPrefs.getInt(AppPreferences.KEY_PREFS_TOURN_HIGH_SCORE)) {
                this._appPrefs.setInt(AppPreferences.KEY_PREFS_TOURN_HIGH_SCORE, tournHighestScore);
                Log.d("DHWebViewClient", "submitToGameServices - tournHighestScore = " + tournHighestScore);
                leaderboardsClient.submitScore(parentActivity.getString(R.string.tournament_leaderboard_id), tournHighestScore);
            }

            // Thresholds are cumulative, not exclusive: a highestScore of 300 unlocks the 50, 100
            // and 250 achievements, and it repeats those unlocks on every later stats save.
            if (highestScore >= 50) {
                achievementsClient.unlock("CgkIy-Oz-tMSEAIQAg");
            }

            if (highestScore >= 100) {
                achievementsClient.unlock("CgkIy-Oz-tMSEAIQAw");
            }

            if (highestScore >= 250) {
                achievementsClient.unlock("CgkIy-Oz-tMSEAIQBA");
            }

            if (highestScore >= 500) {
                achievementsClient.unlock("CgkIy-Oz-tMSEAIQBQ");
            }

            if (highestScore >= 1000) {
                achievementsClient.unlock("CgkIy-Oz-tMSEAIQBg");
            }

            // Unlock the trick achievements
            int tricksTaken = statsObj.getInt("tricksTaken");
            // tricksTaken climbs the same cumulative ladder: 500 tricks unlock the 50, 100, 250
            // and 500 achievements.
            if (tricksTaken >= 50) {
                achievementsClient.unlock("CgkIy-Oz-tMSEAIQBw");
            }

            if (tricksTaken >= 100) {
                achievementsClient.unlock("CgkIy-Oz-tMSEAIQCA");
            }

            if (tricksTaken >= 250) {
                achievementsClient.unlock("CgkIy-Oz-tMSEAIQCQ");
            }

            if (tricksTaken >= 500) {
                achievementsClient.unlock("CgkIy-Oz-tMSEAIQCg");
            }

            if (tricksTaken >= 1000) {
                achievementsClient.unlock("CgkIy-Oz-tMSEAIQCw");
            }

        } catch (Exception ex) {
            Log.e("DHWebViewClient", "Error in submitToGameServices: " + ex.toString());
        }
    }
}
