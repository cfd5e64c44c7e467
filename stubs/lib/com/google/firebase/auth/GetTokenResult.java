// Stand-in for firebase-auth (not served): the user's ID token (an unsigned JWT, see FirebaseAuth).
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    @Nullable
    public String getToken() {
        return token;
    }
}
