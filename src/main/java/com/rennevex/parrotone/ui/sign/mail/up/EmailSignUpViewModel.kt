/*
 * Holds the state of the email sign-up screens and runs their steps. Credentials, gender and
 * username are collected into LiveData fields. Each submit or trigger method posts to a private
 * source, and a switchMap turns that source into a repository call exposed as public LiveData.
 * signUp works on its own path: it creates the Firebase account, forces a fresh ID token, saves
 * the user through UserManager and reports Loading, Success or Error on authResult. The profile
 * request is chained after the nickname or company update and starts only once that update
 * succeeds.
 */
package com.rennevex.parrotone.ui.sign.mail.up

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.MutableLiveData

import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.NicknameOrCompanyParams
import com.rennevex.parrotone.models.Profile
import com.rennevex.parrotone.models.SignUpResponse
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.models.UserCredential
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.FirebaseResource
import com.rennevex.parrotone.repository.AccountRepository
import com.rennevex.parrotone.ui.sign.gender.SignUpGender
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult

import java.util.Locale

class EmailSignUpViewModel(private val userManager: UserManager,
                           private val userRepository: AccountRepository) : ScopedViewModel() {
    /**
     * The FirebaseAuth instance is fetched on first use, not when the view model is built.
     */
    private val firebaseAuthLazy: Lazy<FirebaseAuth> = lazy { FirebaseAuth.getInstance() }
    private val firebaseAuth: FirebaseAuth
        get() = firebaseAuthLazy.value
    private val credentialLiveData = MutableLiveData<UserCredential>()
    private val genderLiveData = MutableLiveData<SignUpGender>()
    private val usernameLiveData = MutableLiveData<String>()

    private val authResultLiveData = MutableLiveData<FirebaseResource<FirebaseUser>>()
    private val accountTypeTrigger = MutableLiveData<Int>()

    private val genderSubmitLiveData = MutableLiveData<SignUpGender>()
    private val nicknameParamsLiveData = MutableLiveData<NicknameOrCompanyParams>()
    private val emailVerifiedLiveData = MutableLiveData<Boolean>()


    /**
     * Each submitGender post starts a new signUp request, and switchMap drops the LiveData of the
     * previous request; the request runs only while this LiveData is observed.
     */
    val signUpResponse: LiveData<Resource<SignUpResponse>> = Transformations.switchMap(genderSubmitLiveData) { gender ->
        userRepository.signUp(gender)
    }
    val authResult: LiveData<FirebaseResource<FirebaseUser>> = authResultLiveData
    val nicknameOrCompanyParams: LiveData<Resource<NicknameOrCompanyParams>> = Transformations.switchMap(
            nicknameParamsLiveData) { params ->
        userRepository.updateNicknameOrCompany(params)
    }


    /**
     * The trigger value is ignored; each post reloads the user from the repository and maps the
     * result to its account type.
     */
    val accountType: LiveData<Resource<AccountType>> = Transformations.switchMap(accountTypeTrigger) {
        Transformations.map(userRepository.refreshUser(), AccountTypeMapper::map)
    }

    /**
     * Chained on the update result: only Success starts a profile request, asking for the company
     * profile when the account type is COMPANY. Loading and Error map to an empty LiveData that
     * never emits, so observers see no profile until the update succeeds.
     */
    private val profileLiveData: LiveData<Resource<Profile>> = Transformations.switchMap(nicknameOrCompanyParams) { value ->
        when (value) {
            is Resource.Success -> {
                userRepository.getProfile(value.data.accountType == AccountType.COMPANY)
            }

            else -> MutableLiveData<Resource<Profile>>()
        }
    }

    fun submitNicknameOrCompany() {
        usernameLiveData.value?.let { username ->
            val currentUser = userManager.getCurrentUser()
            // With no current user, or a user with no account type, the update is sent as a PERSON
            // account.
            val accountType = currentUser?.accountType ?: AccountType.PERSON
            nicknameParamsLiveData.postValue(NicknameOrCompanyParams(accountType, username))
        }

    }

    fun setGender(genderType: SignUpGender) {
        // Setting only on change spares observers a notification for a repeated choice; setValue
        // must run on the main thread.
        if (this.genderLiveData.value != genderType) {
            this.genderLiveData.setValue(genderType)
        }
    }

    fun setUsername(username: String) {
        usernameLiveData.postValue(username)
    }

    fun triggerAccountType() {
        // The posted value carries no meaning; the post itself is what restarts the accountType
        // switchMap.
        accountTypeTrigger.postValue(0)
    }

    fun submitGender() {
        genderLiveData.value?.let {
            genderSubmitLiveData.postValue(it)
        }
    }

    fun signUp() {
        // Does nothing until setEmail or setPassword has stored a credential. Otherwise Loading is
        // posted first, and signInListener handles the outcome of account creation.
        credentialLiveData.value?.let { credential ->
            authResultLiveData.postValue(FirebaseResource.Loading(null))
            firebaseAuth.createUserWithEmailAndPassword(credential.email, credential.password)
                    .addOnCompleteListener(signInListener)
        }
    }


    fun setEmail(email: String) {
        // Keeps the stored password and replaces only the email. For example, with ("a@b", "pw")
        // stored, setEmail("c@d") stores ("c@d", "pw"); with nothing stored, it stores ("c@d",
        // "").
        if (credentialLiveData.value?.email != email) {
            val newCredential = credentialLiveData.value?.let {
                UserCredential(email, it.password)
            } ?: UserCredential(email, "")
            credentialLiveData.setValue(newCredential)
        }
    }

    fun setPassword(password: String) {
        // Mirrors setEmail: keeps the stored email, using an empty one when no credential exists
        // yet.
        if (credentialLiveData.value?.password != password) {
            val newCredential = credentialLiveData.value?.let {
                UserCredential(it.email, password)
            } ?: UserCredential("", password)
            credentialLiveData.setValue(newCredential)
        }
    }


    fun refreshEmailVerified() {

        // With no signed-in user, nothing is posted.
        firebaseAuth.currentUser?.let { firebaseUser ->
            val usingFacebook = firebaseUser.providerData.any { userInfo -> userInfo.providerId == FacebookAuthProvider.PROVIDER_ID }
            // An account linked to a Facebook provider counts as verified even when its email
            // address is not.
            if (firebaseUser.isEmailVerified || usingFacebook) {
                emailVerifiedLiveData.postValue(true)
            } else {
                // Sets the verification email to the device language before it is sent.
                firebaseAuth.setLanguageCode(Locale.getDefault().language)
                firebaseUser.sendEmailVerification()
                emailVerifiedLiveData.postValue(false)
            }
        }
    }

    /**
     * Declared as a property, so it exists as soon as construction ends, before any signUp call
     * can pass it to Firebase.
     */
    private val signInListener = OnCompleteListener<AuthResult> { task ->
        if (task.isSuccessful) {
            // Account creation alone does not report Success; authResult turns to Success only
            // after the token step below.
            sendVerificationEmail()
        } else {
            task.exception?.let {
                authResultLiveData.postValue(FirebaseResource.Error(it))
            }
        }
    }

    private fun sendVerificationEmail() {
        // Forces a token refresh rather than using a cached token; a failed fetch posts Error on
        // authResult.
        firebaseAuth.currentUser?.let { firebaseUser ->
            firebaseUser.getIdToken(true)
                    .addOnSuccessListener(SaveUserTokenListener(firebaseUser, this))
                    .addOnFailureListener(OnFailureListener {
                        authResultLiveData.postValue(FirebaseResource.Error(it))
                    })
        }
    }

    /**
     * Returns NONE when no gender has been chosen yet.
     */
    fun getGender(): SignUpGender = genderLiveData.value ?: SignUpGender.NONE

    fun getEmailVerified(): LiveData<Boolean> {
        return emailVerifiedLiveData
    }

    fun getProfile(): LiveData<Resource<Profile>> {
        return profileLiveData
    }

    /**
     * Holds the view model to reach its private userManager and authResultLiveData. Only a
     * non-null token saves the user and posts Success.
     */
    private class SaveUserTokenListener(private val user: FirebaseUser,
                                        private val viewModel: EmailSignUpViewModel) : OnSuccessListener<GetTokenResult> {

        override fun onSuccess(tokenResult: GetTokenResult) {
            tokenResult.token?.let {
                viewModel.userManager.saveUser(User(user, it))
                viewModel.authResultLiveData.postValue(FirebaseResource.Success(user))
            }
        }

    }

    private object AccountTypeMapper {
        fun map(resource: Resource<User>): Resource<AccountType> {
            // Keeps the resource state and carries the account type, which is null when the user
            // is null.
            // A null type turns Success into Error in map, so only Loading can carry null here.
            @Suppress("UNCHECKED_CAST")
            return resource.map { it?.accountType } as Resource<AccountType>
        }
    }
}
