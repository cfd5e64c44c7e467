/*
 * Builds one list of blocked entries by merging blocked users from the repository with stored
 * conversations, and exposes it as blockedList. Setting refreshTrigger reloads blocked users
 * through a switchMap. Each successful load, and each conversation change when notifications are
 * enabled, calls mergeDate. mergeDate builds and sorts the items on the io dispatcher, then posts
 * them to mergedList on Main, which this view model observes and copies into blockedListSource.
 * Unblocking goes through unblockUserId into unblockResult, while removeBlockedUser only filters
 * the current list.
 */
package com.rennevex.parrotone.ui.settings.blocked

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.database.dao.ConversationDao
import com.rennevex.parrotone.items.BlockedListItem
import com.rennevex.parrotone.items.ParrotBlockedListItem
import com.rennevex.parrotone.items.SmsBlockedListItem
import com.rennevex.parrotone.models.BlockedUser
import com.rennevex.parrotone.models.clientSms.ConversationEntity
import com.rennevex.parrotone.models.clientSms.ConversationWithData
import com.rennevex.parrotone.models.clientSms.RecipientEntity
import com.rennevex.parrotone.notifications.FeatureFlags
import com.rennevex.parrotone.repository.BlockRepository
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.contacts.details.BlockStatus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Renders the list of blocked users and, when the permission check passes,
 * the list of blocked conversations.
 */
class BlockedListActivityViewModel(
    private val conversationDao: ConversationDao,
    private val permissionManager: FeatureFlags,
    private val blockedRepository: BlockRepository
) : ScopedViewModel(), Observer<List<BlockedListItem>> {

    private val mergedList = MediatorLiveData<List<BlockedListItem>>()

    /**
     * private Mutable Live Data for blocked list
     */
    private val blockedListSource = MutableLiveData<List<BlockedListItem>>()
    /**
     * Each new value, set in init and refresh, restarts the blocked-user load through the
     * switchMap below.
     */
    private val refreshTrigger = MutableLiveData<Any>()
    private val unblockUserId = MutableLiveData<String>()
    /**
     * Counts the merges started so that only the newest merge may publish its result.
     */
    private var mergeGeneration = 0

    /**
     * Added as a merge source only when isNotificationsEnabled() returns true.
     */
    private var conversations: LiveData<List<ConversationEntity>> = conversationDao.observeConversations() as LiveData<List<ConversationEntity>>
    val blockedUsers: LiveData<Resource<List<BlockedUser>>> = Transformations.switchMap(refreshTrigger) {
        blockedRepository.getBlockedUsers()
    }
    val unblockResult: LiveData<Resource<Pair<String, BlockStatus>>> = Transformations.switchMap(unblockUserId) {
        blockedRepository.getBlockStatus(it)
    }

    /**
     * Live Data for blocked list flow
     */
    val blockedList : LiveData<List<BlockedListItem>>
        get() = blockedListSource

    init {
        // Loading and error resources are ignored; only a Success starts a merge, with the current
        // conversations or an empty list.
        mergedList.addSource(blockedUsers) { resource ->
            if (resource is Resource.Success) {
                mergeDate(conversations.value.orEmpty(), resource.data)
            }
        }
        if (permissionManager.isNotificationsEnabled()) {
            mergedList.addSource(conversations) {
                if (it == null) {
                    return@addSource
                }

                // A blocked-user load that has not yet succeeded counts as no blocked users, so
                // conversations still appear on their own.
                val blockedUsers = (blockedUsers.value as? Resource.Success)?.data.orEmpty()
                mergeDate(it, blockedUsers)
            }
        }
        // observeForever keeps the mediator active without a lifecycle owner, so its sources
        // deliver; onCleared must remove it.
        mergedList.observeForever(this)
        // Set only after the sources are added, so the first blocked-user result reaches the
        // merge.
        refreshTrigger.value = Any()
    }

    private fun mergeDate(
        it: List<ConversationEntity>,
        blockedUsers: List<BlockedUser>
    ) {
        // For example, if merges 1 and 2 both start and merge 1 finishes last, its generation 1 no
        // longer equals mergeGeneration 2, so its result is dropped.
        val generation = ++mergeGeneration
        this.launch(AppDispatchers.io()) {
            val blockedUsers =
                blockedUsers.map { user -> ParrotBlockedListItem(user) }.sortedWith(BlockedUserComparator())

            val conversations =
                it.map { conversation ->
                    ConversationWithData(
                        conversationEntity = conversation,
                        recipients = conversationDao.getRecipientsWithData(conversation.conversationId)
                    )
                }.map { data ->
                    SmsBlockedListItem(
                        id = data.conversationId,
                        _name = RecipientEntity.getDisplayName(data.recipients.firstOrNull()),
                        avatar = data.recipients.firstOrNull { it.contacts != null }?.contacts?.firstOrNull { it.contact.photoUri != null }?.contact?.photoUri ?: ""
                    )
                }.sortedWith(ConversationComparator())


            // Blocked users come first, and each group is sorted by title separately.
            val merged = blockedUsers.plus(conversations)

            this.launch(Dispatchers.Main) {
                // Runs on Main, the thread that increments mergeGeneration, so this check sees the
                // latest count.
                if (generation == mergeGeneration) {
                    mergedList.value = merged
                }
            }
        }
    }

    override fun onCleared() {
        mergedList.removeObserver(this)
        super.onCleared()
    }

    override fun onChanged(t: List<BlockedListItem>?) {
        if (t == null) {
            return
        }
        blockedListSource.value = t
    }

    fun removeBlockedUser(userId: String) {
        // Edits only the displayed list, so the next merge result replaces it; a null list stays
        // null.
        blockedListSource.value = blockedListSource.value?.filter { it.getIdentifier() != userId }
    }

    fun unblockUser(userId: String) {
        // The switchMap calls getBlockStatus only while unblockResult has an active observer.
        unblockUserId.value = userId
    }

    fun refresh() {
        refreshTrigger.value = Any()
    }
}
