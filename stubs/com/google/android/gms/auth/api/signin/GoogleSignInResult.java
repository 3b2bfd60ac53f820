// Stand-in for Google sign-in, which cannot be had here. It reads what the sign-in screen
// returned: an intent naming an account in GoogleSignIn.EXTRA_ACCOUNT is a success, and that
// account becomes the device's signed-in one with the games scopes; anything else is a failure.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(Intent data) {
        if (data.getStringExtra(GoogleSignIn.EXTRA_ACCOUNT) == null) {
            account = null;
        } else {
            account = new GoogleSignInAccount(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopeArray());
            GoogleSignIn.lastSignedInAccount = account;
        }
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
