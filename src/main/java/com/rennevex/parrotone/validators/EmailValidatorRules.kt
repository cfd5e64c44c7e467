package com.rennevex.parrotone.validators

import android.util.Patterns
import com.hachi.parrotone.R

/**
 * An e-mail address in the usual local@domain.tld form.
 */
object EmailValidatorRules {
    /**
     * The check trims, so surrounding spaces pass while staying in text.
     */
    fun isValid(text: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches()

    fun validate(text: String): Boolean = isValid(text)

    fun getErrorMessage(): Int = R.string.email_validation_error
}
