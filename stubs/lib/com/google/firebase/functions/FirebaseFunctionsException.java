// Stand-in for firebase-functions (not served): a callable function's failure.
package com.google.firebase.functions;

import androidx.annotation.NonNull;
import com.google.firebase.FirebaseException;

/**
 * Only two of the real library's error codes exist here.
 */
public class FirebaseFunctionsException extends FirebaseException {
    public enum Code { NOT_FOUND, UNAUTHENTICATED }

    private final Code code;

    FirebaseFunctionsException(String message, Code code) {
        super(message);
        this.code = code;
    }

    @NonNull
    public Code getCode() {
        return code;
    }
}
