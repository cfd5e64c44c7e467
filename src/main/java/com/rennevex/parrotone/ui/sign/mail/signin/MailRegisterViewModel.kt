/*
 * Signs a user in to Firebase Authentication with an email and password, then refreshes the user's
 * ID token, saves the user and reloads their registration state from the repository. setEmail and
 * setPassword build the credential that signIn reads. signIn hands signInListener to Firebase; a
 * successful sign-in leads to loadUserToken, which sets stepTriggerLiveData, and registerState
 * turns that into a refreshUser call. A failure at either step is published on authState as an
 * Error. checkEmailVerified reports the current user's verification flag on its own, apart from
 * this flow.
 */
package com.rennevex.parrotone.ui.sign.mail.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.models.RegisterState
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.models.UserCredential
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.FirebaseResource
import com.rennevex.parrotone.repository.AccountRepository
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import java.util.Locale

class MailRegisterViewModel(
    private val userManager: UserManager,
    private val userRepository: AccountRepository
) : ScopedViewModel() {

    private val credential = MutableLiveData<UserCredential>()
    private val firebaseAuth: FirebaseAuth by lazy {
        FirebaseAuth.getInstance()
    }
    private val authStateData: MutableLiveData<FirebaseResource<Any>> = MutableLiveData()
    /**
     * A failed task with no exception posts nothing, so authState stays at Loading.
     */
    private val signInListener = OnCompleteListener<AuthResult> { task ->
        if (task.isSuccessful) {
            loadUserToken()
        } else {
            task.exception?.let {
                authStateData.value = FirebaseResource.Error(it)
            }
        }
    }

    /**
     * The value is always 0. Setting it still notifies the switchMap, so while registerState is
     * observed, each successful token load starts a new refreshUser call.
     */
    private val stepTriggerLiveData = MutableLiveData<Int>()

    // Each trigger reloads the user and exposes only its registration state
    val registerState: LiveData<Resource<RegisterState?>> = Transformations.switchMap(stepTriggerLiveData) {
        Transformations.map(userRepository.refreshUser()) { resource ->
            resource.map { user ->
                user?.registerState
            }
        }
    }

    val authState: LiveData<FirebaseResource<Any>> = authStateData

    private val emailVerifiedData = MutableLiveData<Boolean>()

    val emailVerified: LiveData<Boolean> = emailVerifiedData
    /**
     * Passing true forces Firebase to fetch a new ID token. With no current user, nothing is
     * posted and the flow stops here.
     */
    private fun loadUserToken() {

        firebaseAuth.currentUser?.let { user ->

            user.getIdToken(true).addOnCompleteListener { task ->

                if (task.isSuccessful) {

                    // Success is posted before the user is saved and before the registration state
                    // refresh begins.
                    authStateData.value = FirebaseResource.Success(Any())

                    userManager.saveUser(
                        User(
                            user,
                            token = task.result?.token ?: ""
                        )
                    )

                    stepTriggerLiveData.value = 0

                } else {
                    task.exception?.let {

                        authStateData.value = FirebaseResource.Error(it)
                    }
                }
            }
        }
    }

    fun signIn() {
        // Any earlier session is ended first, even when no credential has been set yet and no new
        // attempt follows.
        firebaseAuth.signOut()
        // With no credential set, no request is made and authState is left unchanged.
        credential.value?.let { credential ->
            authStateData.value = FirebaseResource.Loading(null)

            firebaseAuth.signInWithEmailAndPassword(credential.email, credential.password)
                .addOnCompleteListener(signInListener)
        }
    }

    fun setEmail(email: String) {
        if (credential.value?.email != email) {
            // The change is applied at once, so a signIn call right after this reads the new
            // credential.
            credential.value =
                UserCredential(
                    email,
                    credential.value?.password.orEmpty()
                )
        }
    }

    /**
     * Mirrors setEmail: it keeps the stored email, or uses an empty email if none is set.
     */
    fun setPassword(password: String) {
        if (credential.value?.password != password) {
            credential.value =
                UserCredential(
                    credential.value?.email.orEmpty(),
                    password
                )
        }
    }

    fun isCredentialEmpty(): Boolean {
        // True only when both fields are null or empty. An email with a blank password gives
        // false.
        return credential.value?.email.isNullOrEmpty() && credential.value?.password.isNullOrEmpty()
    }

    fun checkEmailVerified() {
        // With no signed-in user, emailVerified is not updated.
        val user = firebaseAuth.currentUser ?: return

        if (user.isEmailVerified.not()) {
            firebaseAuth.setLanguageCode(Locale.getDefault().language)
            // The reload is started but not awaited, so this call still reports false. A later
            // call can see the refreshed flag.
            user.reload()
            emailVerifiedData.value = false
        } else {
            emailVerifiedData.value = true
        }
    }

}
