// Stand-in for Google sign-in, which cannot be had here: an account is the scopes that it granted.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.List;

public class GoogleSignInAccount {
    final List<Scope> grantedScopes;

    GoogleSignInAccount(Scope[] grantedScopes) {
        this.grantedScopes = Arrays.asList(grantedScopes);
    }
}
