/*
 * Maps each sign-in provider to the fixed string returned by getValue; note Email maps to
 * "password", not "email".
 */
package com.rennevex.parrotone.ui.contacts.details;

public enum AuthProvider {
    Unknown("unknown"),
    Email("password"),
    Phone("phone"),
    Google("google.com"),
    Facebook("facebook.com"),
    ;

    private final String value;

    AuthProvider(String value) {
        this.value = value;
    }

    public final String getValue() { return this.value; }
}
