/*
 * Lets the deep link screen clear the session by delegating to UserManager.logout.
 */
package com.rennevex.parrotone.ui.deepLink

import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.notifications.UserManager

class DeepLinkViewModel(
    private val userManager: UserManager
): ScopedViewModel() {

    fun clearSession() {
        userManager.logout()
    }

}
