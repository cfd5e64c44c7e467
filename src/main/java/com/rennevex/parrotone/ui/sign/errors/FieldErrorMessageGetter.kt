/*
 * Wraps a FieldValidator as a () -> Int, and each invocation asks the validator again for its
 * error message code.
 */
package com.rennevex.parrotone.ui.sign.errors

import com.rennevex.parrotone.validators.FieldValidator

class FieldErrorMessageGetter(private val rules: FieldValidator) : () -> Int {

    fun getErrorMessageCode(): Int {
        return rules.getErrorMessage()
    }

    override operator fun invoke(): Int {
        return getErrorMessageCode()
    }


}
