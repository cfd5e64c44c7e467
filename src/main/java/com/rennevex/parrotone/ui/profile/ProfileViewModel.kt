/*
 * Builds the profile screen's state from two user streams and drives premium purchase
 * verification. The user held by UserManager arrives through onUserChanged into userResult, while
 * refresh() starts a repository reload whose successful user is saved back to UserManager. Both
 * streams feed profileDataResult, which turns each user into list data through
 * userToProfileFragmentData, so the latest emission from either side wins. verifyPurchase() posts
 * the first billing purchase to a trigger that the repository verification switches on, and the
 * observer registered in init is removed in onCleared.
 */
package com.rennevex.parrotone.ui.profile

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.android.billingclient.api.Purchase
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.billing.BillingClientLifecycle
import com.rennevex.parrotone.items.ListItemBase
import com.rennevex.parrotone.items.ProfileHeaderItem
import com.rennevex.parrotone.items.ProfileOptionItem
import com.rennevex.parrotone.items.ProfileOptionPremiumItem
import com.rennevex.parrotone.items.ProfileVerificationItem
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.models.VerifyBuyPremiumBody
import com.rennevex.parrotone.models.dto.BuyPremium
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.BillingRepository
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.AccountRepository
import com.rennevex.parrotone.text.PreferenceKeys
import com.rennevex.parrotone.ui.contacts.details.ProfileDetails
import java.util.Date
import timber.log.Timber

class ProfileViewModel(private val userRepository: AccountRepository,
                       private val userManager: UserManager,
                       private val sharedPreferences: SharedPreferences,
                       private val billingClientLifecycle: BillingClientLifecycle,
                       private val buyPremiumRepository: BillingRepository
) : ScopedViewModel(), UserManager.UserObserver {

    /**
     * Only the act of posting matters; the switchMap below ignores the value.
     */
    private val refreshTrigger = MutableLiveData<Any>()
    private val userResult = MutableLiveData<Resource<User>>()
    private val verifyBuyPremiumTrigger = MutableLiveData<VerifyBuyPremiumBody>()

    /**
     * Lazy: refreshProfile runs only after refreshTrigger has a value and this LiveData has an
     * active observer, which here means profileData is being observed.
     */
    private val userData: LiveData<Resource<User>> = Transformations.switchMap(refreshTrigger) {
        userRepository.refreshProfile(this)
    }

    private val profileDataResult = MediatorLiveData<Resource<ProfileFragmentData?>>()

    val userLiveData: LiveData<Resource<User>>
        get() {
            return userResult
        }

    val profileData: LiveData<Resource<ProfileFragmentData?>>
        get() {
            return profileDataResult
        }

    private val buyPremiumResult: LiveData<Resource<BuyPremium>> = Transformations.switchMap(verifyBuyPremiumTrigger) {
        buyPremiumRepository.verifyBuyPremium(it)
    }

    init {

        // Re-renders from the user held by UserManager, for example right away through the seeding
        // call at the end of init.
        profileDataResult.addSource(userResult) { result ->
            profileDataResult.value = result.map { user ->  user?.let { userToProfileFragmentData(it)}}
        }

        profileDataResult.addSource(userData){ result ->
            if (result is Resource.Success) {
                userManager.saveUser(result.data)
            }

            profileDataResult.value = result.map { user->
                user?.let { userToProfileFragmentData(it)}
            }
        }

        userManager.addObserver(this)
        // Seeds userResult at once so the screen has data before any refresh; a null current user
        // becomes an Error resource.
        onUserChanged(userManager.currentUser)
    }

    private fun userToProfileFragmentData(user: User): ProfileFragmentData {
        Timber.d("userToProfileFragmentData() called with: user = [$user]")

        // Sections keep enum declaration order; company accounts drop MyPosts, so with N sections
        // a company sees N-1 option rows.
        val sections = ProfileSection.values().toList()
                .filter { !(user.accountType == AccountType.COMPANY && it == ProfileSection.MyPosts)}
        val options: List<ListItemBase> = sections.map {
            when (it) {
                // Only Premium carries status and expiry; every other section gets a plain item
                // with 0 as its second argument.
                ProfileSection.Premium -> ProfileOptionPremiumItem(it, user.isPremium, user.premiumValidTo)
                else -> ProfileOptionItem(it, 0)
            }}

        val header = ProfileHeaderItem(
                user.getNickOrCompanyName(),
                user.profile.geolocation?.name.orEmpty(),
                user.avatar?.original.orEmpty(),
                user.profile.observersCount,
                user.profile.likesCount
        )

        val showVerificationPrompt = PreferenceKeys.HelpLines.get(sharedPreferences)
        val verification = ProfileVerificationItem(user.providers, showVerificationPrompt)

        // Row order is fixed: header first, verification second, then the options.
        val items = mutableListOf<ListItemBase>(header, verification)
        items.addAll(options)
        val images = with(ProfileDetails) { user.profile.images.buildImageList(user.isPremium) }
        return ProfileFragmentData(images, items)
    }

    fun getBuyPremiumResult(): LiveData<Resource<BuyPremium>> {
        return buyPremiumResult
    }

    /**
     * Reads only the UserManager-fed stream and gives false while no user is set, including after
     * logout.
     */
    val isPremium: Boolean
        get() = (userResult.value as? Resource.Success<User>)?.data?.isPremium ?: false

    fun refresh() {
        // postValue lets refresh be called off the main thread; the reload starts once the value
        // is dispatched.
        refreshTrigger.postValue(true)
    }

    fun resetPremiumPromptFlag() {
        PreferenceKeys.PremiumPrompt.set(sharedPreferences, false)
    }

    fun activatePremium(premiumValidDate: Date) {
        // Changes the current user in place and saves it; does nothing when no user is logged in.
        userManager.currentUser?.apply {
            isPremium = true
            premiumValidTo = premiumValidDate
            userManager.saveUser(this)
        }
    }

    fun verifyPurchase() {
        // Only the first purchase is verified; with no purchases nothing is posted and no request
        // is made.
        purchase?.let { verifyBuyPremiumTrigger.postValue(VerifyBuyPremiumBody(it)) }
    }

    val purchase: Purchase? get() = billingClientLifecycle.purchases.value?.firstOrNull()

    override fun onUserChanged(user: User?) {
        if (user != null) {
            // setValue must run on the main thread, so UserManager callbacks have to arrive there.
            userResult.value = Resource.Success(user)
        } else {
            userResult.value = Resource.Error(Throwable("User logged Out"))
        }
    }

    override fun onCleared() {
        // Unregister first so UserManager stops calling back into a cleared view model.
        userManager.removeObserver(this)
        super.onCleared()
    }

    fun getUserId(): String {
        // Falls back to an empty string when no user is set.
        return userManager.currentUser?.id ?: ""
    }
}
