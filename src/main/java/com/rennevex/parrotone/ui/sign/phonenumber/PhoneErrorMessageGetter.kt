/*
 * Turns a PhoneValidator into a () -> Int supplier of error messages, and each call reads the
 * validator's current error message code.
 */
package com.rennevex.parrotone.ui.sign.phonenumber

import com.rennevex.parrotone.validators.PhoneValidator

class PhoneErrorMessageGetter(private val validator: PhoneValidator) : () -> Int {

    fun getErrorMessageCode(): Int {
        return validator.getErrorMessage()
    }

    override operator fun invoke(): Int {
        return getErrorMessageCode()
    }


}
