// Stand-in for firebase-auth (not served): the result of a sign-in, sign-up, link or unlink.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public interface AuthResult {
    @Nullable
    FirebaseUser getUser();
}
