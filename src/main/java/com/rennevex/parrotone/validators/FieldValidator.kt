package com.rennevex.parrotone.validators

import com.hachi.parrotone.R

/**
 * A required text field: anything but blank text passes.
 */
object FieldValidator {
    /**
     * Text made only of whitespace fails.
     */
    fun isValid(text: String): Boolean = text.isNotBlank()

    fun getErrorMessage(): Int = R.string.field_validation_error
}
