// Stand-in for firebase-auth (not served): what a sign-in method hands to FirebaseAuth: the provider,
// its identifier (e-mail, provider token or phone verification id) and its secret (password or SMS code).
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public abstract class AuthCredential {
    final String provider;
    final String id;
    final String secret;

    AuthCredential(String provider, String id, String secret) {
        this.provider = provider;
        this.id = id;
        this.secret = secret;
    }

    @NonNull
    public String getProvider() {
        return provider;
    }
}
