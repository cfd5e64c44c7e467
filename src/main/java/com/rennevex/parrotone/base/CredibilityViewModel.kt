/*
 * Holds state shared by credibility screens: authState, which the activity writes before each
 * login flow and reads when the credential arrives, and the FirebaseAuth instance, fetched on
 * first use. syncProviders replaces the stored user's providers with the Firebase user's provider
 * IDs, or an empty list when signed out, and does nothing when no stored user exists.
 */
package com.rennevex.parrotone.base

import androidx.lifecycle.MutableLiveData
import com.rennevex.parrotone.notifications.UserManager
import com.google.firebase.auth.FirebaseAuth

abstract class CredibilityViewModel(
    private val userManager: UserManager
) : ScopedViewModel() {
    private val firebaseAuthLazy = lazy(FirebaseAuthFactory)
    val authState = MutableLiveData<PermissionState>()

    val firebaseAuth: FirebaseAuth by firebaseAuthLazy

    fun syncProviders() {
        userManager.getCurrentUser()?.let {
            userManager.saveUser(it.copy(providers =
                FirebaseAuth.getInstance().currentUser?.providerData?.map { data -> data.providerId }
                    ?: emptyList()
            ))
        }
    }

    private object FirebaseAuthFactory : () -> FirebaseAuth {
        override fun invoke(): FirebaseAuth {
            return FirebaseAuth.getInstance()
        }
    }
}
