/*
 * Adds no members of its own to CredibilityViewModel. ResetPasswordActivity gets it through the
 * injected factory and uses its firebaseAuth.
 */
package com.rennevex.parrotone.ui.settings.password.reset

import com.rennevex.parrotone.base.CredibilityViewModel
import com.rennevex.parrotone.notifications.UserManager
import javax.inject.Inject

class ResetPasswordViewModel @Inject constructor(
    userManager: UserManager
) : CredibilityViewModel(userManager)
