/*
 * Builds a settings screen with a beta-server toggle, Google Play Games enable and login toggles,
 * an about dialog and a support email button. It takes a sign-in client and account handed over
 * through IntentHelper, saves choices through AppPreferences and reports outcomes through
 * AppDialogs. The enable switch controls whether the login switch is shown, and turning it off
 * also starts a sign-out. Signing in first reuses the last signed-in account, then tries a silent
 * sign-in, and only then launches the interactive flow, whose result comes back through
 * onActivityResult. signInAccount is the state that every one of these paths reads and updates.
 */
package com.teltalio.sheepshead;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SettingsActivity extends Activity {
    private static final String TAG = "SettingsActivity";
    private GoogleSignInClient googleSignInClient;
    private GoogleSignInAccount signInAccount;
    private Switch connectToBetaServerSwitch;
    private Switch enableGoogleGamesSwitch;
    private Switch loginGoogleGamesSwitch;
    private AppPreferences _appPrefs;
    private AppDialogs _appDialogs;
    /**
     * Request code for the interactive sign-in, checked in onActivityResult so results from other
     * launches are ignored.
     */
    private static final int RC_SIGN_IN = 147;
    /**
     * Static, so it outlives this activity; once set it is never cleared here, which limits the
     * interactive prompt to one launch while the class stays loaded.
     */
    private static boolean hasTriedGoogleGamesSignOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Log.d(TAG, "onCreate()");
        _appPrefs = new AppPreferences(getApplicationContext());
        _appDialogs = new AppDialogs();

        // Both objects come from a keyed store filled elsewhere; either may be null, and the casts
        // assume the stored types match.
        googleSignInClient = (GoogleSignInClient) IntentHelper.getObjectForKey("GoogleSignInClient");
        signInAccount = (GoogleSignInAccount) IntentHelper.getObjectForKey("GoogleSignInAccount");

        final Activity settingActivity = this;

        // Must run before onResume, which dereferences both Games switches assigned inside this
        // call.
        configureGoogleGamesToggles(settingActivity);

        connectToBetaServerSwitch = findViewById(R.id.connectToBetaServerSwitch);
        connectToBetaServerSwitch.setChecked(_appPrefs.getBoolean("beta_server"));

        connectToBetaServerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = connectToBetaServerSwitch.isChecked();
                Log.d(TAG, "connectToBetaServerSwitch checked = " + isChecked);

                // Save the state
                _appPrefs.setBoolean("beta_server", isChecked);
                // Both keys are written on every click, even if the value did not actually change.
                _appPrefs.setBoolean("reload_webview", true);
            }
        });

        Button aboutButton = findViewById(R.id.about_button);
        aboutButton.setOnClickListener(view -> _appDialogs.showAboutDialog(settingActivity));

        Button contactSupportButton = findViewById(R.id.contact_support_button);
        contactSupportButton.setOnClickListener(view -> sendEmail());
    }

    protected void configureGoogleGamesToggles(final Activity settingActivity) {
        Log.d(TAG, "Start configureGoogleGames");

        enableGoogleGamesSwitch = findViewById(R.id.enableGoogleGamesSwitch);
        // The preference records "disabled", so the switch shows its negation.
        enableGoogleGamesSwitch.setChecked(!_appPrefs.getBoolean("google_games_disabled"));

        enableGoogleGamesSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginGoogleGamesSwitch is assigned only further down, but this listener runs
                // only on a later click, by which time the field is set.
                if (enableGoogleGamesSwitch.isChecked()) {
                    _appPrefs.setBoolean("google_games_disabled", false);

                    // Show sign in toggle switch
                    loginGoogleGamesSwitch.setVisibility(View.VISIBLE);
                } else {
                    _appPrefs.setBoolean("google_games_disabled", true);

                    // If they are logged in, then log them out of google games
                    loginGoogleGamesSwitch.setVisibility(View.GONE);
                    signOutOfGoogleGames(settingActivity);
                }
            }
        });

        loginGoogleGamesSwitch = findViewById(R.id.loginGoogleGamesSwitch);
        // Checked state reflects only whether an account was handed in, not a fresh check with
        // Google.
        loginGoogleGamesSwitch.setChecked(signInAccount != null);

        loginGoogleGamesSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginGoogleGamesSwitch.isChecked()) {
                    // An existing account skips the sign-in flow and leaves the switch checked.
                    if (signInAccount == null) {
                        initGoogleClientAndSignIn();
                    }
                } else {
                    signOutOfGoogleGames(settingActivity);
                }
            }
        });

        Log.d(TAG, "End configureGoogleGames");
    }

    /**
     * Does nothing unless both an account and a client exist. On success it clears signInAccount
     * and shows the logout dialog only when an activity is passed. On failure the account is kept
     * and the switch is not reverted.
     */
    protected void signOutOfGoogleGames(final Activity settingActivity) {
        Log.d(TAG, "Start signOutOfGoogleGames");
        if (signInAccount != null) {
            if (googleSignInClient != null) {
                googleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.i(TAG, "User Signed out");
                            signInAccount = null;
                            if (settingActivity != null) {
                                _appDialogs.showLogoutDialog(settingActivity);
                            }
                        } else {
                            Log.e(TAG, "Failed to sign user out: " + task.getException());
                        }
                    }
                });
            }
        }
        Log.d(TAG, "End signOutOfGoogleGames");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");

        // Re-syncs both switches from the stored preference and the current account each time the
        // screen comes back to the foreground.
        enableGoogleGamesSwitch.setChecked(!_appPrefs.getBoolean("google_games_disabled"));

        if (enableGoogleGamesSwitch.isChecked()) {
            Log.d(TAG, "showing login button");
            loginGoogleGamesSwitch.setVisibility(View.VISIBLE);
            loginGoogleGamesSwitch.setChecked(signInAccount != null);
        } else {
            Log.d(TAG, "hiding login button");
            loginGoogleGamesSwitch.setVisibility(View.INVISIBLE);
            // Passing null signs out without showing the logout dialog.
            signOutOfGoogleGames(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + responseCode + "," + intent);

        if (requestCode == RC_SIGN_IN) {
            // Extracts the sign-in outcome from the returned intent; a null result is treated as a
            // failure.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);

            if (result != null && result.isSuccess()) {
                Log.d(TAG, "Google game signIn was successful");
                signInAccount = result.getSignInAccount();
                // Only a successful result replaces signInAccount; on failure the previous value
                // stays and the login switch keeps whatever state the click gave it.
                _appDialogs.showLoginDialog(this);
            } else {
                Log.d(TAG, "Google game signIn was failed");
            }
        }

        // The superclass is called for every request code, including RC_SIGN_IN after it has been
        // handled.
        super.onActivityResult(requestCode, responseCode, intent);
    }

    public void sendEmail() {
        Log.d(TAG, "Start sendEmail");
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
        // The subject includes the app version string from resources.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Sheepshead Support Request Android " + getString(R.string.app_version));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Describe your issue here");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.settings_email_desc)));

        Log.d(TAG, "Start sendEmail");
    }

    private void initGoogleClientAndSignIn() {
        Log.d(TAG, "Start initGoogleClientAndSignIn");
        // A new client is built on every call, replacing any client handed in through
        // IntentHelper.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // The cached account is kept only if it already grants every scope in gso; otherwise the
        // code falls through to a silent sign-in.
        signInAccount = GoogleSignIn.getLastSignedInAccount(this);

        if (signInAccount != null) {
            Log.d(TAG, "getLastSignedInAccount returned account");
            if (GoogleSignIn.hasPermissions(signInAccount, gso.getScopeArray())) {
                Log.d(TAG, "getLastSignedInAccount valid");
                return;
            }
        }

        Log.d(TAG, "performing google silentSignIn");
        // Silent sign-in completes asynchronously, so the end log below prints before the result
        // is known.
        googleSignInClient.silentSignIn().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d(TAG, "Google SignIn was successful");
                signInAccount = task.getResult();
            } else {
                Log.e(TAG, "Google SignInError", task.getException());
                // The flag is set before the interactive intent is launched, so a second silent
                // failure does not open the prompt again.
                if (!hasTriedGoogleGamesSignOn) {
                    hasTriedGoogleGamesSignOn = true;
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                }
            }
        });

        Log.d(TAG, "End initGoogleClientAndSignIn");
    }
}
