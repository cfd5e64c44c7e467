/*
 * Closed set of sign-in providers, each object carrying a fixed identifier string in name.
 */
package com.rennevex.parrotone.base

sealed class AuthProvider(val name: String) {
    object PhoneProvider : AuthProvider("phone")
    object GoogleProvider : AuthProvider("google.com")
    object FacebookProvider : AuthProvider("facebook.com")
    object PasswordProvider : AuthProvider("password")
}
