/*
 * Backs the settings screen: it reads notification flags, logs out, starts or clears background
 * syncs, and removes the account. Account removal is a loop. unlinkOrDelete unlinks the first
 * external sign-in provider still on the current Firebase user, and on success calls itself again.
 * Once no providers remain, or no user is signed in, it posts to a trigger whose switchMap runs
 * the repository's delete call, surfaced as deleteAccountResult. Unlink failures are posted to
 * errors. The Firebase instance is fetched lazily on first use.
 */
package com.rennevex.parrotone.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.MutableLiveData

import com.rennevex.parrotone.base.AuthProvider
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.factory.dao.SyncRepository
import com.rennevex.parrotone.notifications.FeatureFlags
import com.rennevex.parrotone.notifications.NotificationStore
import com.rennevex.parrotone.notifications.ServiceCallbacks
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.AccountRepository
import com.google.firebase.auth.UserInfo

import kotlinx.coroutines.launch
import timber.log.Timber

class SettingsViewModel(
    private val userManager: UserManager,
    private val userRepository: AccountRepository,
    private val permissionManager: FeatureFlags,
    private val syncRepository: SyncRepository,
    private val analyticsManager: ServiceCallbacks,
    private val notificationsManager: NotificationStore
) : ScopedViewModel() {

    private val firebaseAuth by lazy(FirebaseAuthProvider)

    /**
     * Unlinks one provider per call. Success re-enters unlinkOrDelete, which re-reads the list, so
     * a user with two external providers needs two rounds before deletion.
     */
    private fun unlinkProvider(linkedProviders: List<UserInfo>) {
        firebaseAuth.currentUser?.unlink(
            linkedProviders
                .takeIf { it.isNotEmpty() }
                ?.let { linkedProviders.first().providerId }
                ?: ""
        )
            ?.addOnCompleteListener { task ->
                if (task.isSuccessful)
                    unlinkOrDelete()
                else {
                    Timber.d("unlinkProvider failed: ${task.exception}")
                    errorEvents.postValue(task.exception)
                }
            }
    }

    private val deleteAccountTrigger = MutableLiveData<Any>()
    /**
     * The delete call starts only while deleteAccountResult has an active observer. Each value
     * posted to the trigger starts a new call and drops the previous source.
     */
    val deleteAccountResult: LiveData<Resource<Any>> =
        Transformations.switchMap(deleteAccountTrigger) { userRepository.deleteAccount() }

    /**
     * Skips the entry whose providerId is "firebase". Returns null when no user is signed in.
     */
    private fun getLinkedProviders(): List<UserInfo>? {
        firebaseAuth.currentUser?.let { firebaseUser ->
            return firebaseUser.providerData?.filter { it.providerId != "firebase" }
        }
        return null
    }

    fun hasPermission() = permissionManager.isNotificationsEnabled()

    /**
     * True when notifications are enabled but at least one of the dark-theme, sound or vibration
     * flags is off.
     */
    fun needsPermissionRequest() = permissionManager.isNotificationsEnabled() &&
            (
                    !permissionManager.isDarkTheme() ||
                            !permissionManager.isSoundEnabled() ||
                            !permissionManager.isVibrationEnabled()
                    )

    /**
     * False when there is no current user or it has no provider list.
     */
    fun hasLinkedProvider() = userManager.getCurrentUser()?.providers?.contains(AuthProvider.PasswordProvider.name) ?: false

    fun logout() {
        userManager.logout()
        analyticsManager.refresh()
    }

    fun startSync() {
        // Syncs only when notifications are on and all three flags are on, so
        // needsPermissionRequest is false.
        if (permissionManager.isNotificationsEnabled() && !needsPermissionRequest()) {
            launch(AppDispatchers.background()) {
                syncRepository.syncConversations(true)
            }
        }
    }

    private val errorEvents = MutableLiveData<Exception>()
    val errors: LiveData<Exception>
        get() = errorEvents

    // Unlinks the remaining external providers one by one; deletes the account once none is left.
    fun unlinkOrDelete() {
        // Both a null list (no signed-in user) and an empty list end in deletion.
        getLinkedProviders()?.apply {
            if (isEmpty())
                deleteAccountTrigger.postValue(Any())
            else if (this.isNotEmpty())
                unlinkProvider(this)
        } ?: deleteAccountTrigger.postValue(Any())
    }

    fun clearClientSms() {
        // Clearing runs on the background dispatcher, off the main thread.
        launch(AppDispatchers.background()) {
            syncRepository.clear()
        }
    }

    fun resetNotifications() {
        notificationsManager.clearExpired()
    }
}
