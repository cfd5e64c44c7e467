package com.rennevex.parrotone.validators

import com.hachi.parrotone.R

/**
 * A national phone number without its dial code: 6 to 15 digits, spaces and dashes allowed between.
 */
object PhoneValidator {
    /**
     * No trim or "+" is allowed, and the text must start and end with a digit; "600 700 800" has 9
     * digits and passes.
     */
    private val pattern = Regex("[0-9][0-9 -]*[0-9]")

    fun isValid(text: String): Boolean =
        pattern.matches(text) && text.count { it.isDigit() } in 6..15

    fun getErrorMessage(): Int = R.string.phone_number_validation_error
}
