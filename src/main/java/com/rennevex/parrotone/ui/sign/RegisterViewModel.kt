/*
 * Drives registration. registerUser saves a User built from the email and token, then publishes
 * the token. That makes registerResult query the repository again and expose the user's
 * registerState.
 */
package com.rennevex.parrotone.ui.sign

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.AccountRepository

class RegisterViewModel(private val userManager: UserManager,
                        private val userRepository: AccountRepository)
    : ScopedViewModel() {

    private val lastFirebaseToken = MutableLiveData<String>()
    val registerResult = Transformations.switchMap(lastFirebaseToken) { token ->
        Transformations.map(userRepository.getUserWithFirebaseToken(token ?: "")) { resource ->
            resource.map { user -> user?.registerState }
        }
    }

    fun isLoggedIn() = userManager.isFullyRegistered()

    fun registerUser(firebaseToken: String, email: String) {
        // A token equal to the last one is ignored, so a repeated call neither saves the user
        // again nor restarts the lookup.
        if (lastFirebaseToken.value != firebaseToken) {
            userManager.saveUser(User(email = email, firebaseToken = firebaseToken))
            lastFirebaseToken.value = firebaseToken
        }
    }
}
