// Stand-in for Google sign-in, which cannot be had here. The device's signed-in account is held
// for the process, and no account is signed in at first. The sign-in screen is not rebuilt: its
// result is an intent that names the chosen account in EXTRA_ACCOUNT (see GoogleSignInResult).
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

public final class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.api.signin.EXTRA_ACCOUNT";

    /**
     * In memory only; the real one survives app restarts.
     */
    static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.grantedScopes.containsAll(Arrays.asList(scopes));
    }
}
