/*
 * A singleton function object that resets a password form by calling onLoginFailed on the
 * PasswordView it is invoked with.
 */
package com.rennevex.parrotone.ui.sign.errors

import com.rennevex.parrotone.ui.sign.fragments.password.PasswordView

object ResetFormAction : (PasswordView) -> Unit {
    fun resetForm(passwordView: PasswordView) {
        passwordView.onLoginFailed()
    }

    override operator fun invoke(passwordView: PasswordView) {
        return resetForm(passwordView)
    }

}
