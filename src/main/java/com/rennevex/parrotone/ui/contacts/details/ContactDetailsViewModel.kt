/*
 * Holds the state of a contact's profile screen and turns each user action into a repository
 * request. Each public action method posts an id, token or parameter object into a private
 * MutableLiveData. A switchMap on that trigger then starts the matching repository call and
 * exposes its LiveData as a result stream. Profile loading goes through an inner loader that also
 * keeps a loading flag in step. Separately, the view model observes the stored search users itself
 * until onCleared, to keep a list of their ids.
 */
package com.rennevex.parrotone.ui.contacts.details

import android.content.SharedPreferences
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.database.dao.SearchUserDao
import com.rennevex.parrotone.models.AbuseCategory
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.ReportAbuseParams
import com.rennevex.parrotone.models.ReportUserData
import com.rennevex.parrotone.models.entity.searchUser.SearchUserWithData
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.BlockRepository
import com.rennevex.parrotone.repository.ConversationParrotRepository
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.SearchRepository
import com.rennevex.parrotone.repository.UserRepository
import com.rennevex.parrotone.text.PreferenceKeys

class ContactDetailsViewModel(
    private val contactDetailsRepository: UserRepository,
    private val conversationParrotRepository: ConversationParrotRepository,
    private val blockedRepository: BlockRepository,
    private val userManager: UserManager,
    private val searchRepository: SearchRepository,
    private val sharedPreferences: SharedPreferences,
    private val searchUsersDao: SearchUserDao
) : ScopedViewModel(), Observer<List<SearchUserWithData>> {

    /**
     * Mirrors the DAO's stored search users and is observed by the view model itself in init, so
     * it stays active without any UI observer.
     */
    private val searchResults = MediatorLiveData<List<SearchUserWithData>>()

    private val detailsUserId = MutableLiveData<String>()
    private val inviteUserId = MutableLiveData<String>()
    private val acceptInvitationToken = MutableLiveData<String>()
    private val observationUserId = MutableLiveData<String>()
    private val likeUserId = MutableLiveData<String>()
    private val blockUserId = MutableLiveData<String>()
    /**
     * Its value carries no data: each new Any() only makes reportDataResult fetch the abuse
     * categories again.
     */
    private val reportTrigger = MutableLiveData<Any>()
    private val reportAbuseParams = MutableLiveData<ReportAbuseParams>()
    private val friendshipActionUserId = MutableLiveData<String>()

    /**for send contact request*/
    private val friendRequestUserId = MutableLiveData<String>()

    /**for un friend user*/
    private val unfriendUserId = MutableLiveData<String>()
    private val conversationUserId = MutableLiveData<String>()
    private val searchQuery = MutableLiveData<String>()


    /**
     * Any assignment, even of null or the same text, sets reportTrigger and so reloads the
     * categories; reportDataResult reads this field once they arrive.
     */
    var abuseMessage: String? = null
        set(value) {
            field = value
            reportTrigger.value = Any()
        }

    /**
     * Read once at construction, and empty when there is no current user.
     */
    val currentUserId = userManager.getCurrentUser()?.id ?: ""

    /**
     * Each new detailsUserId builds a fresh mediator through ContactDetailsLoader, and switchMap
     * stops forwarding the previous one.
     */
    val contactDetailsResult = Transformations.switchMap(detailsUserId, ContactDetailsLoader())
    val inviteResult = Transformations.switchMap(inviteUserId) { contactDetailsRepository.inviteUser(it) }
    val acceptInvitationResult =
        Transformations.switchMap(acceptInvitationToken) { contactDetailsRepository.acceptInvitation(it) }
    val observationResult = Transformations.switchMap(observationUserId) { contactDetailsRepository.getObservationStatus(it) }
    /**
     * Despite its name, this runs the repository's removeContact for the posted id.
     */
    val toggleLikeResult = Transformations.switchMap(likeUserId) { contactDetailsRepository.removeContact(it) }
    val blockResult = Transformations.switchMap(blockUserId) { blockedRepository.getBlockStatus(it) }
    val reportResult = Transformations.switchMap(reportAbuseParams) { contactDetailsRepository.reportAbuse(it) }
    /**
     * removeFriend feeds this stream, while rejectInvitation and unfriend feed the two below with
     * the same repository call.
     */
    val friendshipResult = Transformations.switchMap(friendshipActionUserId) { contactDetailsRepository.sendContactRequest(it) }
    /**
     * Rejecting an invitation, cancelling one and removing a friend all revoke the friendship
     * (sendContactRequest); they differ only in which result stream reports it.
     */
    val friendRequestResult = Transformations.switchMap(friendRequestUserId) { contactDetailsRepository.sendContactRequest(it) }
    val unfriendResult = Transformations.switchMap(unfriendUserId) { contactDetailsRepository.sendContactRequest(it) }

    val conversations =
        Transformations.switchMap(conversationUserId) { conversationParrotRepository.prepareConversation(it) }


    val searchUsersResult = Transformations.switchMap(searchQuery) { query ->
        searchRepository.search(query ?: "")
    }

    /**
     * Each trigger fetches the categories again, turns a null list into an empty one and drops
     * entries that createFromDto maps to null.
     */
    val reportDataResult = Transformations.switchMap(reportTrigger) {
        val result = contactDetailsRepository.getAbuseCategories()
        Transformations.map(result) { r ->
            r.map { list ->
                val result = (list ?: emptyList()).mapNotNull {
                    AbuseCategory.createFromDto(it)
                }
                // With no abuseMessage set, the Resource carries null instead of a ReportUserData.
                abuseMessage?.let { ReportUserData(it, result) }
            }
        }
    }

    var searchUserIds: List<String> = listOf()
        private set

    /**
     * Read once when the view model is built, so later preference changes do not reach
     * isFeatureEnabled.
     */
    private val featureEnabled =
        PreferenceKeys.HelpLines.get(sharedPreferences)

    init {
        searchResults.addSource(searchUsersDao.observeAll()) { users ->
            searchResults.postValue(users)
        }
        // Observing forever keeps the DAO source subscribed without a lifecycle owner.
        // searchUserIds is declared above this block, so it is already initialised when onChanged
        // first runs.
        searchResults.observeForever(this)
    }

    override fun onCleared() {
        // Without this removal the forever subscription would outlive the view model.
        searchResults.removeObserver(this)
        super.onCleared()
    }

    override fun onChanged(users: List<SearchUserWithData>?) {
        if (users == null) return
        // Rebuilt in full on each emission; for example, two stored users give a two-element list
        // of their userId values.
        searchUserIds = users.map { searchUserWithData -> searchUserWithData.searchUser.userId }
    }

    /**
     * Written only by ContactDetailsObserver, so it reflects the latest profile request alone.
     */
    private var loading = false
    val isLoading get() = loading

    val isFeatureEnabled get() = featureEnabled

    val contactDetails: ProfileDetails? get() {
        // Null before any load, while loading, or after an error.
        return (contactDetailsResult.value as? Resource.Success<ProfileDetails>)?.data
    }

    fun getAccountType(): AccountType? = userManager.getCurrentUser()?.accountType

    fun isCompanyAccount(): Boolean = getAccountType() == AccountType.COMPANY

    /**
     * False while no profile is loaded, since null never equals the non-null currentUserId.
     */
    val isSelf get() = contactDetails?.userId == currentUserId

    fun inviteUser(userId: String) {
        // Several posts before the main thread runs keep only the last id, so only that request
        // starts.
        inviteUserId.postValue(userId)
    }

    fun acceptInvitation(invitationToken: String) {
        acceptInvitationToken.postValue(invitationToken)
    }

    fun loadContactDetails(userId: String) {
        detailsUserId.postValue(userId)
    }

    fun searchUsers(query: String) {
        searchQuery.postValue(query)
    }

    fun loadConversations(userId: String) {
        conversationUserId.postValue(userId)
    }

    fun rejectInvitation(userId: String) {
        friendRequestUserId.postValue(userId)
    }

    fun removeFriend(userId: String) {
        friendshipActionUserId.postValue(userId)
    }

    /**To un friend user*/

    fun unfriend(userId: String) {
        unfriendUserId.postValue(userId)
    }

    fun reportUser(userId: String, abuseCategory: AbuseCategory, message: String? = null) {
        // The category key, message and user id go into ReportAbuseParams, with the two middle
        // fields left null.
        reportAbuseParams.postValue(ReportAbuseParams(abuseCategory.key, message, null, null, userId))
    }

    fun blockUser(userId: String) {
        blockUserId.postValue(userId)
    }

    fun toggleLike(userId: String) {
        likeUserId.postValue(userId)
    }

    fun observeContact(userId: String) {
        observationUserId.postValue(userId)
    }

    /**
     * Serves as the switchMap function for contactDetailsResult and wraps getUserProfile for one
     * id.
     */
    inner class ContactDetailsLoader : Function<String, LiveData<Resource<ProfileDetails>>> {
        override fun apply(userId: String): LiveData<Resource<ProfileDetails>> {
            val results = MediatorLiveData<Resource<ProfileDetails>>()
            val detailsResult = contactDetailsRepository.getUserProfile(userId)
            results.addSource(detailsResult, ContactDetailsObserver(results, this, userId))
            return results
        }

        /** Tracks the loading state while forwarding each profile result. */
        inner class ContactDetailsObserver(
            private val results: MediatorLiveData<Resource<ProfileDetails>>,
            private val loader: ContactDetailsViewModel.ContactDetailsLoader,
            userId: String
        ) : Observer<Resource<ProfileDetails>> {
            /**
             * Loading sets the flag, and Success or Error clears it. Any other value, null
             * included, leaves the flag unchanged, but every value is still forwarded.
             */
            override fun onChanged(f: Resource<ProfileDetails>?) {
                if (f is Resource.Loading) {
                    loading = true
                } else if (f is Resource.Success || f is Resource.Error) {
                    loading = false
                }
                results.value = f

            }
        }
    }
}
