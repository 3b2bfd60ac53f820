/*
 * Tests MainActivity's screen and how it talks to the page in its WebView. It covers the drawer's
 * items and commands, and which page loads with and without the beta-server preference. It checks
 * the banner through pause and resume, and when ads are hidden. It also covers the interstitial
 * after a tournament, the chain of steps on Back, and saved games through intercepted URLs. The
 * last tests cover the page's appear and disappear calls, a reload on request, and
 * `DHWebChromeClient`'s console filter.
 */
package com.teltalio.sheepshead;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    @Test
    public void startShowsDrawerAndLoadsLocalPage() {
        start();
        ListView list = activity.findViewById(R.id.left_drawer);
        // The positions other tests pass to `pick` come from this order: 2 is Support, 4
        // Leaderboards, 5 Achievements, 6 Settings and 7 Full screen.
        String[] expected = {"New Game", "Menu", "Support", "Stats", "Leaderboards", "Achievements", "Settings", "Full screen"};
        assertEquals(expected.length, list.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], list.getItemAtPosition(i));
        }
        assertEquals("Sheepshead", activity.getActionBar().getTitle());
        assertEquals(LOCAL_PAGE, shadowWebView().getLastLoadedUrl());
    }

    @Test
    public void betaServerLoadsRemotePage() {
        // Set before `start` so that the first load reads it.
        prefs.setBoolean(AppPreferences.KEY_PREFS_BETA_SERVER, true);
        start();
        assertEquals(REMOTE_PAGE, shadowWebView().getLastLoadedUrl());
    }

    @Test
    public void bannerShowsAndFollowsPauseAndResume() {
        start();
        assertEquals(View.VISIBLE, banner().getVisibility());
        // The banner view is a `TextView` whose text is filled in when its ad loads.
        assertEquals("Advertisement", ((TextView) banner()).getText().toString());
        // Pausing is expected to hide the banner, and resuming to show it again.
        controller.pause();
        assertEquals(View.GONE, banner().getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void hiddenAdsKeepBannerGone() {
        prefs.setBoolean(AppPreferences.KEY_PREFS_HIDE_ADS, true);
        start();
        assertEquals(View.GONE, banner().getVisibility());
        controller.pause().resume();
        assertEquals(View.GONE, banner().getVisibility());
        // The intercepted URL is answered with null, so the WebView handles it itself. With ads
        // hidden, no dialog appears even after idling, which would run a posted ad load.
        assertNull(client().shouldInterceptRequest(webView(), "file:///android_asset/sheepsheadTournamentCompleted"));
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tournamentCompletedShowsInterstitialAndRequestsNext() {
        start();
        // The query string does not matter. The interstitial's full-screen dialog is already
        // showing with no idle after the call, so an ad loaded during `start` is expected. The
        // banner is hidden while the interstitial shows.
        assertNull(client().shouldInterceptRequest(webView(), "file:///android_asset/sheepsheadTournamentCompleted?x=1"));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(View.GONE, banner().getVisibility());

        // Dismissing fires the dismiss callback, and the idle runs what it posts. The banner comes
        // back on the next resume.
        ad.dismiss();
        idle();
        controller.pause().resume();
        assertEquals(View.VISIBLE, banner().getVisibility());

        // A second completion shows a different dialog, so a fresh ad must have loaded after the
        // first was dismissed.
        client().shouldInterceptRequest(webView(), "file:///android_asset/sheepsheadTournamentCompleted");
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerCommandsReachThePage() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView list = activity.findViewById(R.id.left_drawer);
        // Indexed by drawer position. The null at position 2 is never used in the loop, because
        // Support opens a web page instead of a script.
        String[] scripts = {"javascript:newGame();", "javascript:showMenu();", null, "javascript:showStats();"};
        for (int i : new int[] {0, 1, 3}) {
            // Opens the drawer without animation, so it is open at once.
            drawer.openDrawer(list, false);
            idle();
            assertTrue(drawer.isDrawerOpen(list));
            pick(i);
            assertEquals(scripts[i], shadowWebView().getLastLoadedUrl());
            // Moves the clock on by a second so that the closing slide can finish.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            drawer.computeScroll(); // the drawer slides on draw, which Robolectric leaves out
            idle();
            assertFalse(drawer.isDrawerOpen(list));
        }

        pick(2);
        // Support loads the remote support page while a network is active.
        assertEquals("https://sheepshead.example.com/sheepsheadSupport", shadowWebView().getLastLoadedUrl());
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // With no active network, Support is expected to show a dialog instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pick(2);
        assertEquals("No internet connection detected", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        View decor = activity.getWindow().getDecorView();
        // Full screen is expected to set the immersive flags on the decor view.
        pick(7);
        int immersive = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        // After the system reports the bars as visible, the flags are expected back at 0.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(0, decor.getSystemUiVisibility());
    }

    @Test
    public void backAsksThePageThenHistoryThenCloseDialog() {
        start();
        // Back first asks the page by evaluating `goBack()`. The answer "true" means the page
        // handled it, so there is no history step and no dialog.
        activity.onBackPressed();
        assertEquals("javascript:goBack();", shadowWebView().getLastEvaluatedJavascript());
        shadowWebView().getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertEquals(0, shadowWebView().getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowWebView().setCanGoBack(true);
        activity.onBackPressed();
        // The answer "false" with history available steps the WebView back once.
        shadowWebView().getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals(1, shadowWebView().getGoBackInvocations());

        shadowWebView().setCanGoBack(false);
        activity.onBackPressed();
        // A null answer with no history opens the close dialog, and the negative button keeps the
        // activity running.
        shadowWebView().getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        AlertDialog close = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to close Sheepshead?", shadowOf(close).getMessage());
        close.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Any other answer, here a JSON string, is also treated as unhandled. The positive button
        // finishes the activity.
        shadowWebView().getLastEvaluatedJavascriptCallback().onReceiveValue("\"no\"");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedGameIsStoredAndLoaded() throws Exception {
        start();
        // Before anything is saved, loading answers an empty body.
        assertEquals("", request("file:///android_asset/sheepsheadLoadGame"));
        String game = "{\"hand\":[\"QC\",\"JD\"],\"score\":12}";
        assertEquals("", request("file:///android_asset/sheepsheadSaveGame?saveVars=" + URLEncoder.encode(game, "UTF-8")));
        // The query string on the load URL is ignored.
        assertEquals(game, request("file:///android_asset/sheepsheadLoadGame?t=2"));
    }

    @Test
    public void pageHearsPauseAndResumeAndReloadsOnRequest() {
        start();
        // The page is reported as loaded before pausing and resuming, then each step is expected
        // to call the page's hook.
        client().onPageFinished(webView(), LOCAL_PAGE);
        controller.pause();
        assertEquals("javascript:onDisappear();", shadowWebView().getLastLoadedUrl());
        controller.resume();
        assertEquals("javascript:onAppear();", shadowWebView().getLastLoadedUrl());

        prefs.setBoolean(AppPreferences.KEY_PREFS_BETA_SERVER, true);
        prefs.setBoolean(AppPreferences.KEY_PREFS_RELOAD_WEBVIEW, true);
        // With both preferences set, resuming loads the remote page, clears the history and turns
        // the reload preference off, so the reload happens once.
        controller.pause().resume();
        assertEquals(REMOTE_PAGE, shadowWebView().getLastLoadedUrl());
        assertTrue(shadowWebView().wasClearHistoryCalled());
        assertFalse(prefs.getBoolean(AppPreferences.KEY_PREFS_RELOAD_WEBVIEW));
    }

    @Test
    public void chromeClientLeavesOnlyErrorsToTheWebView() {
        DHWebChromeClient chrome = new DHWebChromeClient();
        // `onConsoleMessage` should return false for error-level messages and for log messages
        // that start with "Error", leaving those to the WebView. It should return true for all
        // other messages, which marks them handled.
        assertFalse(chrome.onConsoleMessage(new ConsoleMessage("boom", "page", 1, ConsoleMessage.MessageLevel.ERROR)));
        assertFalse(chrome.onConsoleMessage(new ConsoleMessage("Error: no cards", "page", 2, ConsoleMessage.MessageLevel.LOG)));
        assertTrue(chrome.onConsoleMessage(new ConsoleMessage("dealt", "page", 3, ConsoleMessage.MessageLevel.LOG)));
    }
}
