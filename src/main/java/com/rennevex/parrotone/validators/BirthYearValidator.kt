package com.rennevex.parrotone.validators

import com.hachi.parrotone.R
import java.util.Calendar

/**
 * A four-digit birth year of someone 13 to 120 years old, the range the profile table accepts.
 */
object BirthYearValidator {
    fun isValid(text: String): Boolean {
        // Input is trimmed, so " 1990 " passes. Both ends of the range are included, so someone
        // turning 13 this year passes.
        val year = text.trim().takeIf { it.length == 4 }?.toIntOrNull() ?: return false
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        return year in thisYear - 120..thisYear - 13
    }

    fun getErrorMessage(): Int = R.string.birth_year_validation_error
}
