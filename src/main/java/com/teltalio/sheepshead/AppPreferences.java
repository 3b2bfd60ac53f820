/*
 * Wraps one private SharedPreferences file with typed getters and setters keyed by the KEY_PREFS
 * constants. One editor is made in the constructor and reused, and every setter commits
 * synchronously, so a value is on disk before the setter returns. Missing keys read as "", 0 or
 * false.
 */
package com.teltalio.sheepshead;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static final String APP_SHARED_PREFS = "AppPreferences";

    public static final String KEY_PREFS_SAVE_GAME = "saved_game";
    public static final String KEY_PREFS_SAVE_STATS = "saved_stats";
    public static final String KEY_PREFS_HIGH_SCORE = "high_score";
    public static final String KEY_PREFS_TOURN_HIGH_SCORE = "tourn_high_score";
    public static final String KEY_PREFS_DISABLE_GOOGLE_GAMES = "google_games_disabled";
    public static final String KEY_PREFS_HIDE_ADS = "hide_ads";
    public static final String KEY_PREFS_BETA_SERVER = "beta_server";
    public static final String KEY_PREFS_RELOAD_WEBVIEW = "reload_webview";

    private SharedPreferences _sharedPrefs;
    private SharedPreferences.Editor _prefsEditor;

    public AppPreferences(Context context) {
        this._sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        this._prefsEditor = _sharedPrefs.edit();
    }

    public void setString(String key, String value) {
        _prefsEditor.putString(key, value);
        _prefsEditor.commit();
    }

    public String getString(String key) {
        return _sharedPrefs.getString(key, "");
    }

    public void setInt(String key, int value) {
        _prefsEditor.putInt(key, value);
        _prefsEditor.commit();
    }

    public int getInt(String key) {
        return _sharedPrefs.getInt(key, 0);
    }

    /**
     * Booleans are stored as the strings "true" and "false", so they must be read back with
     * getBoolean here; the SharedPreferences boolean getter would throw ClassCastException on a
     * string value.
     */
    public void setBoolean(String key, boolean value) {
        _prefsEditor.putString(key, (value ? "true" : "false"));
        _prefsEditor.commit();
    }

    public boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(_sharedPrefs.getString(key, "false"));
    }
}
