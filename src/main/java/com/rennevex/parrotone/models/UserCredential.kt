/*
 * Holds an email and a password together as one value.
 */
package com.rennevex.parrotone.models

data class UserCredential(
    val email: String,
    val password: String
)
