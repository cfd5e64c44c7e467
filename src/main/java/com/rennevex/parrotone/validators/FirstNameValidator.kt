package com.rennevex.parrotone.validators

import com.hachi.parrotone.R

/**
 * A first name: letters, spaces, dashes and apostrophes, starting with a letter, up to 50.
 */
object FirstNameValidator {
    /**
     * One to 50 characters after trimming; "Anne-Marie" and "O'Neil" pass, and any digit fails.
     */
    private val pattern = Regex("\\p{L}[\\p{L} '-]{0,49}")

    fun isValid(text: String): Boolean = pattern.matches(text.trim())

    fun getErrorMessage(): Int = R.string.first_name_validation_error
}
