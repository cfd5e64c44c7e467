/*
 * Exposes EmailValidatorRules' error message as a no-argument function returning a resource id.
 */
package com.rennevex.parrotone.ui.settings.password.reset

import com.rennevex.parrotone.validators.EmailValidatorRules

class EmailErrorMessageAdapter(private val receiver: EmailValidatorRules) : () -> Int {
    override fun invoke(): Int = receiver.getErrorMessage()
}
