package com.rennevex.parrotone.validators

import com.hachi.parrotone.R

/**
 * A password the sign-in service accepts: at least 6 characters.
 */
object PasswordValidatorRules {
    private const val MIN_LENGTH = 6

    /**
     * No trim is done: spaces count, and length is measured in UTF-16 units.
     */
    fun isValid(text: String): Boolean = text.length >= MIN_LENGTH

    fun validate(text: String): Boolean = isValid(text)

    fun getErrorMessage(): Int = R.string.password_validation_error
}
