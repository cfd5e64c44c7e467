package com.rennevex.parrotone.validators

import com.hachi.parrotone.R

/**
 * A required address or description field: not blank, at most 200 characters.
 */
object AddressFieldValidator {
    /**
     * Length counts the untrimmed text, spaces included; a string of spaces alone fails as blank.
     */
    fun isValid(text: String): Boolean = text.isNotBlank() && text.length <= 200

    fun getErrorMessage(): Int = R.string.field_validation_error
}
