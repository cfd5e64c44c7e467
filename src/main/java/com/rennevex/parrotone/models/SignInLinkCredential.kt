/*
 * Carries an email address and a sign-in link together as one value.
 */
package com.rennevex.parrotone.models

data class SignInLinkCredential(
    val email: String,
    val link: String
)
