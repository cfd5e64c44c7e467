package com.rennevex.parrotone.validators

import android.util.Patterns
import com.hachi.parrotone.R

/**
 * A web address, with or without its scheme; an empty field passes, as the address is optional.
 */
object WebsiteValidator {
    /**
     * Blank text passes. Whether a scheme is needed follows Patterns.WEB_URL.
     */
    fun isValid(text: String): Boolean = text.isBlank() || Patterns.WEB_URL.matcher(text.trim()).matches()

    fun getErrorMessage(): Int = R.string.website_validation_error
}
