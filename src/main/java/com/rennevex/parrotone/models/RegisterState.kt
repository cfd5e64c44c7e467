/*
 * Names three registration states that callers can store or compare against.
 */
package com.rennevex.parrotone.models

enum class RegisterState {
    FIREBASE_REGISTERED,
    BACKEND_REGISTERED,
    FULL_REGISTERED
}
