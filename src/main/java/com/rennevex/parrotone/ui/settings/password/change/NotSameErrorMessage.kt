/*
 * A no-argument function that always returns the passwords-not-the-same string resource.
 */
package com.rennevex.parrotone.ui.settings.password.change

import com.hachi.parrotone.R

object NotSameErrorMessage : () -> Int {
    override fun invoke(): Int = R.string.change_password_not_the_same
}
