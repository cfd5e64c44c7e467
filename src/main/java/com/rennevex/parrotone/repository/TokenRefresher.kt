/*
 * Fetches the current Firebase ID token, stores it on the saved user, then logs in to the backend
 * and saves the merged backend user, reporting the outcome to every queued listener. Listeners are
 * queued by addListener, and each call also starts a new fetch; whichever fetch finishes first
 * notifies and removes everything queued at that moment. The two steps share state through
 * UserManager: the server step reads the firebaseToken, email and phone that were saved earlier.
 * Any failure along the way, including having no signed-in Firebase user, drains the queue through
 * onFailure.
 */
package com.rennevex.parrotone.repository

import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.notifications.UserManager
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Collections

/**
 * Refreshes the auth token and informs all pending listeners about the results of operation.
 */
class TokenRefresher(
    private val apiServices: ApiService,
    private val userManager: UserManager
) {
    private val listeners: MutableList<Listener> = Collections.synchronizedList(mutableListOf())

    @Synchronized
    fun addListener(listener: Listener) {
        listeners.add(listener)

        val firebaseUser = FirebaseAuth.getInstance().currentUser
        Timber.d("refreshToken() called with: listener = [$listener], firebaseUser = [$firebaseUser]")
        if (firebaseUser == null) {
            notifyListenersFailed()
            return
        }
        // Passing false lets Firebase return its cached token when it is still valid, instead of
        // forcing a network refresh.
        val result = firebaseUser.getIdToken(false)

        result.addOnCompleteListener { task: Task<GetTokenResult> ->
            Timber.d("firebase token refresh result = [${task.isSuccessful}]")
            if (task.isSuccessful) {
                // A missing token becomes an empty string rather than null.
                val idToken = (task.result)?.token.orEmpty()
                // Keeps the fields of an already stored user and swaps in only the Firebase token;
                // with no stored user, it builds one from the Firebase user.
                val user = userManager.currentUser?.copy(firebaseToken = idToken)
                    ?: User(
                        user = firebaseUser,
                        token = idToken
                    )
                userManager.saveUser(
                    user
                )
                Timber.d("new firebase token received")
                refreshServerToken()
            } else {
                Timber.e(task.exception, "firebase error")
                notifyListenersFailed()
            }
        }
    }

    @Synchronized
    private fun notifyListenersSuccess() {
        Timber.d("notifyListenersSuccess() called listeners = $listeners")
        // Removing through the iterator empties the list as it goes, so each notified entry is
        // dropped and is not notified again by a later fetch.
        listeners.listIterator().apply {
            while (hasNext()) {
                next()?.onSuccess()
                remove()
            }
        }
    }

    @Synchronized
    private fun notifyListenersFailed() {
        Timber.d("notifyListenersFailed() called listeners = $listeners")
        listeners.listIterator().apply {
            while (hasNext()) {
                next()?.onFailure()
                remove()
            }
        }
    }

    private fun refreshServerToken() {
        // GlobalScope means this login is not cancelled with any caller's lifecycle.
        GlobalScope.launch(AppDispatchers.io()) {
            try {
                val response = apiServices.login().await()
                val backendUser = response.body()
                Timber.d("refreshServerToken() called success = [${response.isSuccessful}] backendUser = [$backendUser]")

                // A successful HTTP status with a null body still counts as a failure.
                if (!response.isSuccessful || backendUser == null) {
                    notifyListenersFailed()
                    return@launch
                }

                // token refreshed successfully
                val email = userManager.currentUser?.email.orEmpty()
                val phone = userManager.currentUser?.phone.orEmpty()
                val firebaseToken = userManager.currentUser?.firebaseToken.orEmpty()
                userManager.saveUser(
                    User(
                        backendUser = backendUser,
                        email = email,
                        phone = phone,
                        firebaseToken = firebaseToken
                    )
                )
                notifyListenersSuccess()
            } catch (e: Exception) {
                Timber.e(e, "refreshServerToken")
                notifyListenersFailed()
            }
        }
    }

    interface Listener {
        fun onSuccess()
        fun onFailure()
    }
}
