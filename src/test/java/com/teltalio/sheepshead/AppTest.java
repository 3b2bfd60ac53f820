/*
 * Base class for the Robolectric tests, which start MainActivity as a fresh process would. `setUp`
 * clears the static sign-on flags on `MainActivity` and `SettingsActivity`, signs out of Google
 * and opens the preferences. A subclass sets any preferences it needs and then calls `start`,
 * which builds the activity and runs its posted main-thread work. The other helpers find the
 * WebView, its `DHWebViewClient`, the banner and the drawer. `request` returns the body that the
 * client gives back for an intercepted page URL, as text.
 */
package com.teltalio.sheepshead;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as the app does, in a process that first forgets its sign-in state. */
abstract class AppTest {
    /**
     * `LOCAL_PAGE` is the URL expected to load by default, and `REMOTE_PAGE` the one expected once
     * the beta-server preference is on.
     */
    static final String LOCAL_PAGE = "file:///android_asset/sheepshead.html";
    static final String REMOTE_PAGE = "https://sheepshead.example.com/sheepshead";

    /**
     * Filled by `start`; subclasses drive pause and resume through it.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        for (Class<?> screen : new Class<?>[] {MainActivity.class, SettingsActivity.class}) {
            // `getDeclaredField` throws `NoSuchFieldException` if a screen lacks this field, which
            // fails every test. Passing null to `setBoolean` works only because the field is
            // static.
            Field tried = screen.getDeclaredField("hasTriedGoogleGamesSignOn");
            tried.setAccessible(true);
            tried.setBoolean(null, false);
        }
        // Removes any account that an earlier test signed in, so each test starts signed out.
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), null).signOut();
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    }

    /** What the sign-in screen returns when the player picks an account. */
    static Intent chosenAccount() {
        return new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player@example.com");
    }

    static void signInOnDevice() {
        // Fails the test unless the chosen-account intent parses as a successful sign-in.
        // Afterwards `start` finds an account already signed in.
        assertTrue(Auth.GoogleSignInApi.getSignInResultFromIntent(chosenAccount()).isSuccess());
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as the ad callbacks that `MobileAds` and
        // `InterstitialAd` post.
        ShadowLooper.idleMainLooper();
    }

    void start() {
        // `setup` takes the activity through create, start and resume; the idle that follows
        // delivers what those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    WebView webView() {
        return activity.findViewById(R.id.webView1);
    }

    ShadowWebView shadowWebView() {
        return shadowOf(webView());
    }

    DHWebViewClient client() {
        // Throws `ClassCastException` if the WebView has some other client.
        return (DHWebViewClient) shadowWebView().getWebViewClient();
    }

    View banner() {
        return activity.findViewById(R.id.adView);
    }

    void pick(int position) {
        ListView list = activity.findViewById(R.id.left_drawer);
        // Passes no item view and uses the position as the row id too.
        list.performItemClick(null, position, position);
        idle();
    }

    /** What DHWebViewClient answers to the page's request. */
    String request(String url) throws Exception {
        // A null response here makes `getData` throw `NullPointerException`. So use this only for
        // URLs that the client answers, not for those it passes on.
        WebResourceResponse response = client().shouldInterceptRequest(webView(), url);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        response.getData().transferTo(body);
        // The body is decoded as UTF-8.
        return body.toString("UTF-8");
    }
}
