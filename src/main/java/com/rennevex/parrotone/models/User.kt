/*
 * Builds the app's user record from one of three sources: a backend user with email, phone and
 * Firebase token, an existing user with a refreshed profile, or a bare Firebase user. Provider ids
 * and the id are read live from FirebaseAuth's current user, so they reflect whoever is signed in
 * at construction or read time. The registration state is derived from the account type and
 * profile names, and the name helpers switch on the account type.
 */
package com.rennevex.parrotone.models

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import java.util.Date

data class User(
    val email: String = "",
    val phone: String = "",
    val token: String = "",
    val firebaseToken: String = "",
    val accountType: AccountType? = null,
    val lastLoginAt: String? = "",
    var isPremium: Boolean = false,
    var premiumValidTo: Date? = null,
    val profile: Profile = Profile(),
    val registerState: RegisterState = RegisterState.FIREBASE_REGISTERED,
    val providers: List<String> = ArrayList(),
    var wallStatus: String = "",
    var fcmToken: String = ""
) {
    /**
     * The register state is derived from the backend profile, e.g. a PERSON with nickname "abc"
     * becomes FULL_REGISTERED, one with an empty nickname BACKEND_REGISTERED; fcmToken keeps its
     * empty default.
     */
    constructor(
        backendUser: BackendUser,
        email: String,
        phone: String,
        firebaseToken: String
    ) : this(
        email,
        phone,
        backendUser.token,
        firebaseToken,
        AccountType.getByName(backendUser.accountType),
        backendUser.lastLoginAt,
        backendUser.isPremium,
        backendUser.premiumValidTo,
        backendUser.profile,
        checkRegisterState(AccountType.getByName(backendUser.accountType), backendUser.profile),
        FirebaseAuth.getInstance().currentUser?.providerData?.map { it.providerId }?.toList() ?: ArrayList(),
        backendUser.profile.wallStatus ?: ""
    )

    /**
     * Identity and token fields come from userData, while premium and wall status come from the
     * new profile; the caller supplies the register state, and fcmToken resets to empty.
     */
    constructor(userData: User, profile: Profile, registerState: RegisterState) : this(
        userData.email,
        userData.phone,
        userData.token,
        userData.firebaseToken,
        userData.accountType,
        userData.lastLoginAt,
        profile.isPremium ?: false,
        profile.premiumValidTo,
        profile,
        registerState,
        FirebaseAuth.getInstance().currentUser?.providerData?.map { it.providerId }?.toList() ?: ArrayList(),
        profile.wallStatus ?: ""
    )

    /**
     * No backend data yet, so the account type is null and both name helpers return an empty
     * string; the given token is stored as firebaseToken.
     */
    constructor(user: FirebaseUser, token: String) : this(
        user.email ?: "", user.phoneNumber ?: "",
        "", token,
        null, "", false,
        null, Profile(),
        RegisterState.FIREBASE_REGISTERED,
        user.providerData.map { it.providerId }.toList(),
        ""
    )

    companion object {
        // A profile without nickname (person) or company name (company) is only registered on the backend.
        private fun checkRegisterState(accountType: AccountType, profile: Profile): RegisterState {
            return when (accountType) {
                AccountType.PERSON ->
                    when {
                        profile.nickname.orEmpty().isNotEmpty() ->
                            RegisterState.FULL_REGISTERED
                        else -> RegisterState.BACKEND_REGISTERED
                    }
                AccountType.COMPANY ->
                    when {
                        profile.companyName.orEmpty().isNotEmpty() ->
                            RegisterState.FULL_REGISTERED
                        else -> RegisterState.BACKEND_REGISTERED
                    }
            }
        }
    }

    /**
     * Declared in the body, so it is not part of equals or copy, and it is null when nobody is
     * signed in.
     */
    val id: String?
        get() = FirebaseAuth.getInstance().currentUser?.uid

    val avatar: Image?
        get() = profile.images?.avatar

    fun getProfileImages(): List<Image> {
        // A null image set or profile list yields an empty list.
        return profile.images?.profile?.toList() ?: emptyList()
    }

    fun getFullName(): String {
        return when (accountType) {
            AccountType.PERSON ->
                String.format("%s %s", profile.firstName ?: "", profile.lastName ?: "").trim()
            AccountType.COMPANY -> profile.companyName ?: ""
            else -> ""
        }
    }

    fun getNickOrCompanyName(): String {
        return when(accountType) {
            AccountType.PERSON -> profile.nickname ?: ""
            AccountType.COMPANY -> profile.companyName ?: ""
            else -> ""
        }
    }
}
