// Stand-in for Google sign-in, which cannot be had here. A sign-in screen that returns no data
// intent, as when it is cancelled, gives no result at all.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return data == null ? null : new GoogleSignInResult(data);
        }
    }
}
