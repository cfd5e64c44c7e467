package com.rennevex.parrotone.validators

import com.hachi.parrotone.R

/**
 * A nickname: 3 to 20 letters, digits, dots, dashes or underscores.
 */
object UsernameValidator {
    /**
     * No trim is done, so any space fails. Non-ASCII letters pass.
     */
    private val pattern = Regex("[\\p{L}0-9._-]{3,20}")

    fun isValid(text: String): Boolean = pattern.matches(text)

    fun getErrorMessage(): Int = R.string.username_validation_error
}
