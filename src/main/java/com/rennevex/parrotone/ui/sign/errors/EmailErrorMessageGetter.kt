/*
 * Adapts EmailValidatorRules to a no-argument function that returns the rules' error message code,
 * read afresh on every call.
 */
package com.rennevex.parrotone.ui.sign.errors

import com.rennevex.parrotone.validators.EmailValidatorRules

class EmailErrorMessageGetter(private val rules: EmailValidatorRules) : () -> Int {

    fun getErrorMessageCode(): Int {
        return rules.getErrorMessage()
    }

    override operator fun invoke(): Int {
        return getErrorMessageCode()
    }


}
