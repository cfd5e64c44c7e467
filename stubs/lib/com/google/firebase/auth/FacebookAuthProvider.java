// Stand-in for firebase-auth (not served): Facebook credentials; the access token the app passes names
// the Facebook account (the stand-in doesn't ask Facebook).
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    @NonNull
    public static AuthCredential getCredential(@NonNull String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken, null) {};
    }
}
