/*
 * Drives the phone sign-up flow and exposes each step's result as LiveData. Phone sign-in with
 * firebaseAuth goes through signInListener, then a forced ID-token refresh, then
 * SignInCompleteListener. That listener saves the user, publishes authResult and posts to
 * logoutTrigger, which makes userResult call loginUser. Most later steps follow the same two-stage
 * pattern: an input LiveData holds what the user typed or picked, and a submit method copies it
 * into a trigger. The switchMap on that trigger then starts the repository call. getAccountType
 * ties these together: the submitted gender picks PERSON or COMPANY for profile loading and
 * completeness checks.
 */
package com.rennevex.parrotone.ui.sign.phone.up

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.base.CredibilityViewModel
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.PhoneDataParameter
import com.rennevex.parrotone.models.Profile
import com.rennevex.parrotone.models.SignUpResponse
import com.rennevex.parrotone.models.UpdateUserParameters
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.FirebaseResource
import com.rennevex.parrotone.repository.AccountRepository
import com.rennevex.parrotone.ui.sign.gender.SignUpGender
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

open class PhoneSignUpViewModel(
    private val userManager: UserManager,
    private val userRepository: AccountRepository
) : CredibilityViewModel(userManager) {

    /**
     * Built one field at a time by setCountryCode, setCountryDialCode and setPhoneNumber; each
     * setter copies the other two fields from the current value, so they can be called in any
     * order.
     */
    private val phoneData = MutableLiveData<PhoneDataParameter>()
    private val verificationCode = MutableLiveData<String>()
    private val verificationId = MutableLiveData<String>()
    private val resendToken = MutableLiveData<PhoneAuthProvider.ForceResendingToken>()
    private val authResult = MutableLiveData<FirebaseResource<FirebaseUser>>()
    /**
     * Holds the choice while the user is still picking; only submitGenderType copies it into
     * genderType, which starts signUp and decides getAccountType.
     */
    private val genderSelection = MutableLiveData<SignUpGender>()
    private val genderType = MutableLiveData<SignUpGender>()
    private val logoutTrigger = MutableLiveData<Any>()
    private val profileUpdateTrigger = MutableLiveData<Any>()

    /**
     * On success it moves on to a forced token refresh; a failed task with a null exception posts
     * nothing, so authResult stays at Loading.
     */
    private val signInListener = OnCompleteListener<AuthResult> { task ->
        if (task.isSuccessful) {
            refreshIdToken()
        } else {
            task.exception?.let { exception ->
                authResult.postValue(FirebaseResource.Error(exception))
            }
        }
    }

    private fun refreshIdToken() {
        // The true argument forces a fresh token; with no current user nothing is requested and
        // authResult stays at Loading.
        firebaseAuth.currentUser?.let { user ->
            user.getIdToken(true).addOnCompleteListener(SignInCompleteListener(user, this))
        }

    }

    // Saves the signed-in user together with its fresh ID token and publishes the outcome.
    private class SignInCompleteListener(
        private val user: FirebaseUser,
        private val viewModel: PhoneSignUpViewModel
    ) : OnCompleteListener<GetTokenResult> {

        /**
         * A successful task whose token is null posts nothing. Otherwise the user is saved before
         * Success is posted, so authResult observers can read it from userManager; the post to
         * logoutTrigger then starts loginUser through userResult.
         */
        override fun onComplete(taskToken: Task<GetTokenResult>) {
            if (taskToken.isSuccessful) {
                taskToken.result?.token?.let { token ->
                    viewModel.userManager.saveUser(User(user, token))
                    viewModel.authResult.postValue(FirebaseResource.Success(user))
                    viewModel.logoutTrigger.postValue(user)
                }

            } else {
                taskToken.exception?.let { exception ->
                    viewModel.authResult.postValue(FirebaseResource.Error(exception))
                }
            }
        }
    }

    private val nicknameInput = MutableLiveData<String>()
    private val fullNameInput = MutableLiveData<String>()
    private val nicknameTrigger = MutableLiveData<String>()
    private val companyNameTrigger = MutableLiveData<String>()

    /**
     * switchMap calls loginUser again for every value posted to logoutTrigger, whether by
     * triggerLogout or a finished sign-in, and drops the previous call's LiveData.
     */
    private val userResult: LiveData<Resource<User>> = Transformations.switchMap(logoutTrigger) {
        userRepository.loginUser()
    }

    private val signUpResult: LiveData<Resource<SignUpResponse>> =
        Transformations.switchMap(genderType) { gender -> userRepository.signUp(gender) }

    /**
     * Each submitted nickname starts a new updateProfile call for a PERSON account with only the
     * nickname set; like the other switchMaps, it runs only while its result is observed.
     */
    private val personProfileResult = Transformations.switchMap(nicknameTrigger) { nickname ->
        userRepository.updateProfile(
            UpdateUserParameters(AccountType.PERSON, Profile(nickname = nickname), null, null)
        )
    }

    private val companyProfileResult = Transformations.switchMap(companyNameTrigger) { companyName ->
        userRepository.updateProfile(
            UpdateUserParameters(AccountType.COMPANY, Profile(companyName = companyName), null, null)
        )
    }

    /**
     * getAccountType is read when the trigger fires, so the request uses the genderType submitted
     * at that moment.
     */
    private val profileResult = Transformations.switchMap(profileUpdateTrigger) {
        userRepository.getProfile(getAccountType() == AccountType.COMPANY)
    }

    /**
     * Unlike getAccountType, this reads the unsubmitted selection and falls back to NONE.
     */
    fun getGenderType() = genderSelection.value ?: SignUpGender.NONE

    fun getCompanyProfileResult() =
        companyProfileResult

    fun getProfileResult() =
        profileResult

    fun getUserResult() =
        userResult

    fun getSignUpResult() =
        signUpResult

    fun getAuthResult(): LiveData<FirebaseResource<FirebaseUser>> =
        authResult

    fun getPersonProfileResult() =
        personProfileResult

    fun getPhoneData(): LiveData<PhoneDataParameter> =
        phoneData

    fun getVerificationCode(): LiveData<String> =
        verificationCode

    fun getVerificationId(): LiveData<String> =
        verificationId

    fun getResendToken(): LiveData<PhoneAuthProvider.ForceResendingToken> =
        resendToken

    // The sign-up activity's names for the resend token and the entered phone details.
    val verificationToken: LiveData<PhoneAuthProvider.ForceResendingToken> get() = resendToken
    val userPhoneDetails: LiveData<PhoneDataParameter> get() = phoneData

    /**
     * False with no current user or no profile. Otherwise the account type's name field must hold
     * non-blank text: a PERSON whose nickname is "  " gives false, and a COMPANY with companyName
     * "x" gives true.
     */
    fun hasCompleteProfile() = userManager.getCurrentUser()?.let {
        it.profile != null && when (getAccountType()) {
            AccountType.PERSON -> it.profile?.nickname.isNullOrBlank()
                .not()
            AccountType.COMPANY -> it.profile?.companyName.isNullOrBlank().not()
        }
    } ?: false

    fun triggerLogout() {
        logoutTrigger.postValue(Any())
    }

    fun setFullName(name: String) {
        fullNameInput.postValue(name)
    }

    fun setResendToken(token: PhoneAuthProvider.ForceResendingToken?) {
        resendToken.postValue(token)
    }

    /**
     * setValue must run on the main thread; the check skips an emission when the same gender is
     * picked again.
     */
    fun setGenderType(genderType: SignUpGender) {
        if (genderSelection.value != genderType) {
            genderSelection.setValue(genderType)
        }
    }

    fun setNickname(nickname: String) {
        nicknameInput.postValue(nickname)
    }

    fun setVerificationCode(code: String) {
        if (verificationCode.value != code) {
            verificationCode.setValue(code)
        }
    }

    fun setVerificationId(id: String?) {
        verificationId.postValue(id)
    }

    /**
     * Does nothing until setGenderType has been called; postValue applies later on the main
     * thread, so genderType and signUpResult change after this returns.
     */
    fun submitGenderType() {
        genderSelection.value?.let { genderType.postValue(it) }
    }

    fun signInWithCredential(credential: PhoneAuthCredential) {
        // Loading is posted before sign-in starts, so observers see it ahead of any Success or
        // Error from the listeners.
        authResult.postValue(FirebaseResource.Loading(null))
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(signInListener)
    }

    /**
     * Sends the name stored by setFullName as a company name; nothing is sent if no name has been
     * applied yet.
     */
    fun submitCompanyName() {
        fullNameInput.value?.let { companyNameTrigger.postValue(it) }
    }

    fun setCountryCode(code: String) {
        if (phoneData.value?.countryCode != code) {
            // Missing fields default to an empty string: with no prior value, setCountryCode("DE")
            // stores dial code "", country code "DE" and number "".
            val countryDialCode = phoneData.value?.countryDialCode ?: ""
            val phoneNumber = phoneData.value?.phoneNumber ?: ""
            phoneData.setValue(PhoneDataParameter(countryDialCode, code, phoneNumber))
        }
    }

    fun setCountryDialCode(dialCode: String) {
        if (phoneData.value?.countryDialCode != dialCode) {
            val countryCode = phoneData.value?.countryCode ?: ""
            val phoneNumber = phoneData.value?.phoneNumber ?: ""
            phoneData.setValue(PhoneDataParameter(dialCode, countryCode, phoneNumber))
        }
    }

    fun setPhoneNumber(phone: String) {
        if (phoneData.value?.phoneNumber != phone) {
            val countryDialCode = phoneData.value?.countryDialCode ?: ""
            val countryCode = phoneData.value?.countryCode ?: ""
            phoneData.setValue(PhoneDataParameter(countryDialCode, countryCode, phone))
        }
    }

    fun triggerProfileUpdate() {
        profileUpdateTrigger.postValue(Any())
    }

    fun submitNickname() {
        nicknameInput.value?.let { nicknameTrigger.postValue(it) }
    }

    /**
     * Only COMPANY maps to a company account; MALE, FEMALE and NONE all give PERSON. Before any
     * gender is submitted, genderType is null and the saved user's accountType decides, so a
     * returning company user still gets COMPANY.
     */
    fun getAccountType() =
        when (genderType.value) {
            SignUpGender.MALE -> {
                AccountType.PERSON
            }
            SignUpGender.FEMALE -> {
                AccountType.PERSON
            }
            SignUpGender.NONE -> {
                AccountType.PERSON
            }
            SignUpGender.COMPANY -> {
                AccountType.COMPANY
            }
            null -> {
                if (userManager.getCurrentUser()?.accountType == AccountType.COMPANY) {
                    AccountType.COMPANY
                } else {
                    AccountType.PERSON
                }
            }
        }
}
