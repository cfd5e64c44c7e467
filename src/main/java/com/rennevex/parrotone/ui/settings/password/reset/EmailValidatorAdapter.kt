/*
 * Exposes EmailValidatorRules.isValid as a plain function from the entered text to a validity
 * result.
 */
package com.rennevex.parrotone.ui.settings.password.reset

import com.rennevex.parrotone.validators.EmailValidatorRules

class EmailValidatorAdapter(private val receiver: EmailValidatorRules) : (String) -> Boolean {
    override fun invoke(p1: String): Boolean = receiver.isValid(p1)
}
