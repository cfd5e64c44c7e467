/*
 * Reports whether the current user has a person account, and false when there is no user.
 */
package com.rennevex.parrotone.ui.premium

import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.notifications.UserManager

class PremiumViewModel(private val userManager: UserManager) : ScopedViewModel() {
  fun isPersonAccount(): Boolean {
    // The inner return leaves the method directly, so the elvis branch only covers a missing user.
    return userManager.getCurrentUser()?.let { user ->
      return user.accountType == AccountType.PERSON
    } ?: false
  }
}
