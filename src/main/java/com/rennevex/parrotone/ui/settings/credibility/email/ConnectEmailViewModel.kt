/*
 * Specialises CredibilityViewModel for the email screen, passing the UserManager straight through.
 */
package com.rennevex.parrotone.ui.settings.credibility.email

import com.rennevex.parrotone.base.CredibilityViewModel
import com.rennevex.parrotone.notifications.UserManager

class ConnectEmailViewModel(userManager: UserManager) : CredibilityViewModel(userManager)
