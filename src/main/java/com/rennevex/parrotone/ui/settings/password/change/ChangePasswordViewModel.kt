/*
 * Adds to CredibilityViewModel only an errorMessage LiveData of strings, which starts with no
 * value.
 */
package com.rennevex.parrotone.ui.settings.password.change

import androidx.lifecycle.MutableLiveData
import com.rennevex.parrotone.base.CredibilityViewModel
import com.rennevex.parrotone.notifications.UserManager
import javax.inject.Inject

class ChangePasswordViewModel @Inject constructor(
    userManager: UserManager
) : CredibilityViewModel(userManager) {
    val errorMessage: MutableLiveData<String> = MutableLiveData()
}
