// Stand-in for firebase-auth (not served): one sign-in method of a user (FirebaseUser.getProviderData()).
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface UserInfo {
    @NonNull
    String getUid();

    @NonNull
    String getProviderId();

    @Nullable
    String getEmail();

    @Nullable
    String getPhoneNumber();
}
