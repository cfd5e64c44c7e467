/*
 * Builds the messages screen list from two streams: Parrot conversations from the repository,
 * collapsed to one summary per other participant, and SMS conversations from the DAO, with
 * recipients loaded on an IO dispatcher. Each stream writes its own LiveData, a MediatorLiveData
 * concatenates, de-duplicates and sorts them, and the view model observes that mediator itself to
 * feed the search base class, whose onResults publishes sortedMessages. loadMessages starts the
 * SMS source and triggers a fetch, and onCleared removes the observers attached with
 * observeForever.
 */
package com.rennevex.parrotone.ui.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.adapters.messages.MessageItem
import com.rennevex.parrotone.base.SearchViewModel
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.database.dao.ConversationDao
import com.rennevex.parrotone.mapper.ConversationWithDataMapper
import com.rennevex.parrotone.mapper.ConversationSummaryMapper
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.models.clientSms.ConversationEntity
import com.rennevex.parrotone.models.clientSms.ConversationWithData
import com.rennevex.parrotone.models.entity.ConversationParrotEntity
import com.rennevex.parrotone.models.entity.ConversationParrotWithData
import com.rennevex.parrotone.models.entity.ConversationProfileEntity
import com.rennevex.parrotone.notifications.FeatureFlags
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.ConversationParrotRepository
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.factory.dao.SyncRepository
import com.rennevex.parrotone.usecase.DeleteSmsConversations
import com.rennevex.parrotone.usecase.runTask
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * ViewModel for the messages screen. Merges Parrot and SMS conversations into one list
 * sorted by date.
 */
class MessagesFragmentViewModel(
    private val conversationDao: ConversationDao,
    private val permissionManager: FeatureFlags,
    private val syncRepository: SyncRepository,
    private val conversationParrotRepository: ConversationParrotRepository,
    private val deleteSmsConversations: DeleteSmsConversations,
    private val userManager: UserManager
) : SearchViewModel<MessageItem>(), Observer<List<MessageItem>> {

    /**
     * Read once at construction, so a later change of user is not seen here.
     */
    private val currentUserId = userManager.getCurrentUser()?.id ?: ""

    private val mergedConversations = MediatorLiveData<List<MessageItem>>()
    private val parrotConversations = MutableLiveData<List<MessageItem>>()
    private val parrotConversationsSource = conversationParrotRepository.getAllConversations()
    private val parrotConversationsObserver = Observer<List<ConversationParrotWithData>> {
        // Participants are grouped by userId, then by conversation type, so each other user yields
        // one summary; for example, a user in two conversations of different types gives one inner
        // map with two entries and one MessageItem.
        val parrotEntities = it.flatMap { it.participants }.filter { it.userId != currentUserId }
        val participantsMap = mutableMapOf<String, MutableMap<ConversationType, Pair<ConversationProfileEntity, ConversationParrotEntity>>>()
        parrotEntities.forEach { entity ->
            val conversationData = it.find { it.conversation.key == entity.conversationKey } ?: return@forEach
            val conversationType = conversationData.conversation.conversationType ?: return@forEach
            participantsMap.getOrPut(entity.userId) { mutableMapOf() }[conversationType] = entity to conversationData.conversation
        }
        // Users for whom the mapper returns null produce no item.
        val messageItems = participantsMap.values.mapNotNull { 
            ConversationSummaryMapper.map(it)
        }
        parrotConversations.value = messageItems
    }

    private val smsConversations = MutableLiveData<List<MessageItem>>()
    private var conversationsSource: LiveData<List<ConversationEntity>>? = null
    private val _conversationClientObserver = Observer<List<ConversationEntity>> {
        // The per-conversation recipient query runs on the IO dispatcher, and the result is
        // switched back to Main because setting a LiveData value must happen on the main thread.
        launch(AppDispatchers.io()) {
            val conversationsWithData = it.map {
                ConversationWithData(
                        it,
                        conversationDao.getRecipientsWithData(it.conversationId)
                )
            }
            val messageItems = conversationsWithData.map { ConversationWithDataMapper.map(it) }
            launch(Dispatchers.Main) {
                smsConversations.value = messageItems
            }
        }
    }

    private val refreshTrigger = MutableLiveData<Any>()
    /**
     * Each post to refreshTrigger makes switchMap call fetchConversations again and follow the new
     * LiveData, which only runs while conversations has an observer.
     */
    val conversations = Transformations.switchMap(refreshTrigger) {
        conversationParrotRepository.fetchConversations()
    }
    val participantMessages: LiveData<Resource<Any>>
    private val _sortedMessages = MutableLiveData<List<MessageItem>>()
    val sortedMessages: LiveData<List<MessageItem>>
        get() = _sortedMessages
    private val _syncProgress = MutableLiveData<SyncRepository.SyncProgress>()
    val syncProgress: LiveData<SyncRepository.SyncProgress>
        get() = _syncProgress
    private val participantSelection = MutableLiveData<String>()

    init {
        // Each id posted through selectParticipant archives that conversation, and the Resource
        // carries the outcome.
        participantMessages = Transformations.switchMap(participantSelection) {
            conversationParrotRepository.archiveConversation(it)
        }

        // Either source rebuilds the whole list from the latest values of both, and the result is
        // null only while neither has emitted. Parrot items dated 3 and 7 plus an SMS item dated 5
        // give 7, 5, 3, and distinct drops items that are equal by MessageItem equality.
        mergedConversations.addSource(parrotConversations) {
            val parrotMessages = parrotConversations.value
            val smsMessages = smsConversations.value
            if (parrotMessages == null && smsMessages == null) {
                mergedConversations.value = null
            } else {
                mergedConversations.value = ((parrotMessages ?: emptyList()) + (smsMessages ?: emptyList())).distinct().sortedByDescending { it.date }
            }
        }
        mergedConversations.addSource(smsConversations) {
            val parrotMessages = parrotConversations.value
            val smsMessages = smsConversations.value
            if (parrotMessages == null && smsMessages == null) {
                mergedConversations.value = null
            } else {
                mergedConversations.value = ((parrotMessages ?: emptyList()) + (smsMessages ?: emptyList())).distinct().sortedByDescending { it.date }
            }
        }
        // observeForever keeps the mediator active without a lifecycle owner, so its two sources
        // are observed; the matching removals are in onCleared.
        mergedConversations.observeForever(this)
        parrotConversationsSource.observeForever(parrotConversationsObserver)

        // Keeps at most the latest progress value from each three-second window and drops repeats;
        // postValue is used because the Rx callback may arrive off the main thread.
        disposables.add(
            syncRepository.progressState
                .sample(3, TimeUnit.SECONDS)
                .distinctUntilChanged()
                .subscribe {
                    _syncProgress.postValue(it)
                }
        )
    }

    fun selectParticipant(participantId: String) {
        participantSelection.postValue(participantId)
    }

    fun deleteThread(threadId: Long) {
        runTask(deleteSmsConversations, listOf(threadId))
    }

    /**
     * Returns true when the primary check passes but at least one of the other three fails.
     */
    fun hasMissingPermissions(): Boolean {
        return permissionManager.isNotificationsEnabled && (!permissionManager.isDarkTheme || !permissionManager.isSoundEnabled || !permissionManager.isVibrationEnabled)
    }

    fun loadMessages() {
        refreshSortedMessages()

        refreshTrigger.postValue(Any())

        // The SMS source is loaded only when all four flags are true; otherwise the SMS list is
        // set to empty, and a source attached by an earlier call stays attached.
        if (!permissionManager.isNotificationsEnabled || hasMissingPermissions()) {
            smsConversations.postValue(listOf())
            return
        }

        launch(AppDispatchers.io()) {
            // A new source is created only when none exists or the current one has no active
            // observers, so repeated calls do not attach a second observer; observeForever must
            // run on Main.
            if (permissionManager.isNotificationsEnabled && conversationsSource?.hasActiveObservers() != true) {
                conversationsSource = @Suppress("UNCHECKED_CAST") (conversationDao.getAllConversationsLiveData() as LiveData<List<ConversationEntity>>)
                launch(Dispatchers.Main) {
                    conversationsSource?.observeForever(_conversationClientObserver)
                }
            }
        }
    }

    /**
     * Each merged list replaces the searchable items, and search(null) reruns the search with no
     * query, which ends in onResults.
     */
    override fun onChanged(value: List<MessageItem>?) {
        if (value == null) {
            return
        }
        setSearchableItems(value)
        search(null)
    }

    /**
     * Forgets the last archive result once its error was shown, so observing again does not show
     * it twice.
     */
    fun clearErrorState() {
        (participantMessages as? MediatorLiveData<Resource<Any>>)?.value = null
    }

    fun refreshSortedMessages() {
        // Reposts the current value so observers receive it again; before any results exist, this
        // posts null.
        _sortedMessages.postValue(_sortedMessages.value)
    }

    override fun onCleared() {
        super.onCleared()
        // conversationsSource is null here if loadMessages never attached it.
        conversationsSource?.removeObserver(_conversationClientObserver)
        mergedConversations.removeObserver(this)
        parrotConversationsSource.removeObserver(parrotConversationsObserver)
    }

    override fun onResults(results: List<MessageItem>) {
        // Sorted again newest first so the output keeps the date order whatever order the search
        // returns.
        _sortedMessages.postValue(results.sortedByDescending { it.date })
    }
}
