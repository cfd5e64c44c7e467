// Stand-in for firebase-auth (not served): a phone verification id with the SMS code typed for it.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class PhoneAuthCredential extends AuthCredential {
    PhoneAuthCredential(String verificationId, String smsCode) {
        super(PhoneAuthProvider.PROVIDER_ID, verificationId, smsCode);
    }

    @Nullable
    public String getSmsCode() {
        return secret;
    }
}
