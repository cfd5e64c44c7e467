/*
 * Kinds of sign-flow validation failure that SignView.onValidationError receives and handles.
 */
package com.rennevex.parrotone.ui.sign.fragments;

public enum SignErrorType {
    INVALID_PASSWORD,
    NO_USER_ON_FIREBASE,
    WEAK_PASSWORD,
    ACCOUNT_EXIST,
    INVALID_LAMBDA_RESPONSE,
    USERNAME_EXISTS,
    INVALID_PIN,
    INVALID_PHONE_NUMBER
}
