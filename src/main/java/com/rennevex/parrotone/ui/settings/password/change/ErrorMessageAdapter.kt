/*
 * Wraps PasswordValidatorRules as a no-argument function returning its error message resource id.
 */
package com.rennevex.parrotone.ui.settings.password.change

import com.rennevex.parrotone.validators.PasswordValidatorRules

class ErrorMessageAdapter(private val validator: PasswordValidatorRules) : () -> Int{
    override fun invoke(): Int {
        return validator.getErrorMessage()
    }
}
