package com.rennevex.parrotone.validators

import com.hachi.parrotone.R

/**
 * A town or city name: letters, spaces, dots, dashes and apostrophes, starting with a letter.
 */
object TownValidator {
    /**
     * One to 60 characters after trimming, and digits fail.
     */
    private val pattern = Regex("\\p{L}[\\p{L} .'-]{0,59}")

    fun isValid(text: String): Boolean = pattern.matches(text.trim())

    fun getErrorMessage(): Int = R.string.town_validation_error
}
