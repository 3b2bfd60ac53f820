/*
 * Tests SettingsActivity opened from drawer position 6 of a running MainActivity. It covers the
 * switches for the games login, for enabling Google Play Games and for the beta server. It checks
 * their effect on `AppPreferences`, on the sign-in state and on MainActivity after it resumes. It
 * also covers the about dialog and the chooser for a support email.
 */
package com.teltalio.sheepshead;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppTest {
    /**
     * Separate from the inherited `controller`, which stays on MainActivity, so a test can drive
     * both screens.
     */
    ActivityController<SettingsActivity> settingsController;
    SettingsActivity settings;

    /** Picks Settings in MainActivity's drawer and starts the screen that it asked for. */
    void openSettings() {
        pick(6);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent MainActivity started, so whatever that intent carries reaches the
        // settings screen.
        settingsController = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        settings = settingsController.get();
    }

    Switch settingsSwitch(int id) {
        // Returns null if the layout has no view with that id.
        return settings.findViewById(id);
    }

    static String lastDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void openingTakesTheSignedInAccount() {
        signInOnDevice();
        start();
        openSettings();
        // Both switches start on when an account is signed in. The account passed through
        // `IntentHelper` is expected to be cleared once taken.
        assertTrue(settingsSwitch(R.id.loginGoogleGamesSwitch).isChecked());
        assertTrue(settingsSwitch(R.id.enableGoogleGamesSwitch).isChecked());
        assertNull(IntentHelper.getObjectForKey("GoogleSignInAccount"));
    }

    @Test
    public void betaServerSwitchReloadsThePage() {
        start();
        openSettings();
        Switch beta = settingsSwitch(R.id.connectToBetaServerSwitch);
        // The switch writes the preference at once, and MainActivity picks up the change on its
        // next resume.
        beta.performClick();
        assertTrue(prefs.getBoolean(AppPreferences.KEY_PREFS_BETA_SERVER));
        controller.pause().resume();
        assertEquals(REMOTE_PAGE, shadowWebView().getLastLoadedUrl());

        beta.performClick();
        assertFalse(prefs.getBoolean(AppPreferences.KEY_PREFS_BETA_SERVER));
        controller.pause().resume();
        assertEquals(LOCAL_PAGE, shadowWebView().getLastLoadedUrl());
    }

    @Test
    public void googleGamesSwitchSignsOutAndHidesLogin() {
        signInOnDevice();
        start();
        openSettings();
        Switch games = settingsSwitch(R.id.enableGoogleGamesSwitch);
        Switch login = settingsSwitch(R.id.loginGoogleGamesSwitch);
        // Turning games off stores the preference, hides the login switch with `GONE`, signs out
        // and shows a logged-out dialog.
        games.performClick();
        idle();
        assertTrue(prefs.getBoolean(AppPreferences.KEY_PREFS_DISABLE_GOOGLE_GAMES));
        assertEquals(View.GONE, login.getVisibility());
        assertEquals("You have successfully logged out of Google Play Game Services", lastDialogMessage());
        assertNull(GoogleSignIn.getLastSignedInAccount(settings));

        // Turning games back on clears the preference and shows the login switch again.
        games.performClick();
        assertFalse(prefs.getBoolean(AppPreferences.KEY_PREFS_DISABLE_GOOGLE_GAMES));
        assertEquals(View.VISIBLE, login.getVisibility());

        // When the preference changes outside the screen, resuming reads it again. The switch goes
        // off and the login switch becomes `INVISIBLE`, not `GONE` as after a click.
        prefs.setBoolean(AppPreferences.KEY_PREFS_DISABLE_GOOGLE_GAMES, true);
        settingsController.pause().resume();
        assertFalse(games.isChecked());
        assertEquals(View.INVISIBLE, login.getVisibility());
    }

    @Test
    public void loginSwitchSignsInAndOut() {
        // Games are disabled while MainActivity starts, so that it does not sign in. Then they are
        // re-enabled so the settings screen shows the login switch, unchecked.
        prefs.setBoolean(AppPreferences.KEY_PREFS_DISABLE_GOOGLE_GAMES, true);
        start();
        prefs.setBoolean(AppPreferences.KEY_PREFS_DISABLE_GOOGLE_GAMES, false);
        openSettings();
        Switch login = settingsSwitch(R.id.loginGoogleGamesSwitch);
        assertFalse(login.isChecked());
        login.performClick();
        idle();
        IntentForResult signIn = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(147, signIn.requestCode);
        // A cancelled result shows no dialog. The same intent answered with an account shows the
        // logged-in dialog.
        shadowOf(settings).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(settings).receiveResult(signIn.intent, Activity.RESULT_OK, chosenAccount());
        assertEquals("You have successfully logged into Google Play Game Services", lastDialogMessage());

        // A second click on the login switch signs out and clears the last signed-in account.
        login.performClick();
        idle();
        assertEquals("You have successfully logged out of Google Play Game Services", lastDialogMessage());
        assertNull(GoogleSignIn.getLastSignedInAccount(settings));
    }

    @Test
    public void aboutAndContactSupportCarryTheVersion() {
        start();
        openSettings();
        settings.findViewById(R.id.about_button).performClick();
        // The about text is expected to end with the version line, and the support email's subject
        // carries the same version.
        assertTrue(lastDialogMessage().endsWith("* Version 1.9.3"));

        settings.findViewById(R.id.contact_support_button).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The email is wrapped in a chooser, and the wrapped intent is a `SENDTO` with a `mailto`
        // address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("support@mail.example", email.getData().getSchemeSpecificPart());
        assertEquals("Sheepshead Support Request Android Version 1.9.3", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
