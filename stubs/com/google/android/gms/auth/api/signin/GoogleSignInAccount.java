// Stand-in for Google sign-in, which cannot be had here: an account is a name and the scopes that
// it granted.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.List;

public class GoogleSignInAccount {
    final String name;
    final List<Scope> grantedScopes;

    GoogleSignInAccount(String name, Scope[] grantedScopes) {
        this.name = name;
        this.grantedScopes = Arrays.asList(grantedScopes);
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount " + name;
    }
}
