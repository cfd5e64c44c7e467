/*
 * Builds the display list for one SMS thread and exposes it to the screen, along with the thread
 * id and the contact title. setThreadIdForRecipient, or a send while no thread is known (id 0),
 * leads to setThreadId. That method records the id in threadManager, loads the conversation and
 * swaps the observed message source. messagesObserver turns each message batch into items, marks
 * the thread read and starts link-preview lookups that are written back through messageDao.
 * conversationObserver fills in the avatar and title, conversationsObserver waits for a new thread
 * after a first send, and onCleared detaches all three.
 */
package com.rennevex.parrotone.ui.conversation

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.conversation.BaseHintViewModel
import com.rennevex.parrotone.database.dao.ConversationDao
import com.rennevex.parrotone.database.dao.MessageDao
import com.rennevex.parrotone.items.IncomingMovieMessage
import com.rennevex.parrotone.items.IncomingTextMessage
import com.rennevex.parrotone.items.MessageItem
import com.rennevex.parrotone.items.MessageStatus
import com.rennevex.parrotone.items.OutgoingMovieMessage
import com.rennevex.parrotone.items.OutgoingTextMessage
import com.rennevex.parrotone.managers.thread.SessionStore
import com.rennevex.parrotone.models.clientSms.ConversationEntity
import com.rennevex.parrotone.models.clientSms.ConversationWithData
import com.rennevex.parrotone.models.clientSms.MessageEntity
import com.rennevex.parrotone.models.clientSms.RecipientWithData
import com.rennevex.parrotone.models.entity.ContactEntity
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.notifications.UserWordStore
import com.rennevex.parrotone.notifications.WordLoader
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.factory.dao.SmsConversationDao as ConversationRepository
import com.rennevex.parrotone.usecase.MarkReadTask
import com.rennevex.parrotone.usecase.ResendParams
import com.rennevex.parrotone.usecase.SendSmsUseCase
import com.rennevex.parrotone.usecase.TaskRunner
import com.rennevex.parrotone.usecase.ThreadArchiveUseCase
import com.rennevex.parrotone.util.extractLinks
import com.rennevex.parrotone.linkpreview.LinkPreviewFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Its sources are watched with observeForever, so every source it attaches has to be detached
 * again in setThreadId or onCleared, or it stays attached after the view model is gone.
 */
class SmsConversationViewModel constructor(
    userManager: UserManager,
    private val messageDao: MessageDao,
    private val sendMessage: ThreadArchiveUseCase,
    private val markRead: MarkReadTask,
    private val retrySending: SendSmsUseCase,
    private val conversationDao: ConversationDao,
    private val conversationRepository: ConversationRepository,
    private val threadManager: SessionStore,
    hintManager: WordLoader,
    sharedPreferences: SharedPreferences,
    userWordManager: UserWordStore,
) : BaseHintViewModel(
    sharedPreferences,
    hintManager,
    false,
    userWordManager
) {
    /**
     * Assigned in the init block at the end of the class.
     */
    private val userManager: UserManager

    /**
     * Message source for the current thread; replaced on each setThreadId, with the old one
     * detached so only one feeds messagesObserver.
     */
    private var messagesSource: LiveData<List<MessageEntity>>? = null
    /**
     * Created only after a send while the thread id is 0, to notice when that send produces a
     * thread.
     */
    private var conversationsSource: LiveData<List<ConversationEntity>>? = null
    /**
     * 0 stands for no thread yet; null means no id has been set.
     */
    private val threadIdLiveData = MutableLiveData<Long>()
    private val messageItemsLiveData = MutableLiveData<List<MessageItem>>()
    private val conversationLiveData = MutableLiveData<ConversationWithData>()
    private val avatarLiveData = MutableLiveData<String>()
    private val titleLiveData = MutableLiveData<String>()
    /**
     * Address given to setThreadIdForRecipient, kept so the thread can be looked up again once it
     * exists.
     */
    private val recipientLiveData = MutableLiveData<String>()

    private val messagesObserver: Observer<List<MessageEntity>> = object : Observer<List<MessageEntity>> {
        override fun onChanged(messages: List<MessageEntity>) {
            // Messages arriving while the id is 0 belong to no real thread, so the batch is
            // dropped; a null id still goes through.
            val currentThreadId: Long? = threadIdLiveData.getValue()
            if (currentThreadId != null && currentThreadId == 0L) {
                return
            }
            // Marks the thread read only if threadManager still holds this thread's id, so a batch
            // for a thread the user has left doesn't clear its unread state.
            if (messages.any { !it.isSeen }) {
                val threadId: Long = threadManager.getTimestamp()
                val currentThreadId: Long? = threadIdLiveData.getValue()
                if (currentThreadId != null && threadId == currentThreadId) {
                    markThreadRead()
                }
            }
            // Runs in the background; once it stores previews, the DAO source emits again and this
            // observer rebuilds the list with the link fields filled.
            updateLinkPreviews(messages)
            val now = System.currentTimeMillis()
            val list = ArrayList<MessageItem>(messages.size)
            for ((index, messageEntity) in messages.withIndex()) {
                // The next element in the list is taken as the predecessor; the last element has
                // none, so it shows its time whenever its date is at least ten minutes past zero.
                val previousMessage: MessageEntity? = messages.getOrNull(index + 1)
                val item: MessageItem
                // Four item kinds: sent by the user or not, crossed with whether a preview link is
                // stored on the message.
                if (messageEntity.isMe) {
                    if (messageEntity.link.isNullOrBlank()) {
                        // A message still sending shows MESSAGE_SENT; otherwise a delivered or
                        // not-failed one shows MESSAGE_DELIVERED; only a failed, undelivered one
                        // shows MESSAGE_ERROR.
                        item = OutgoingTextMessage(
                            id = messageEntity.id.toString(),
                            text = messageEntity.body,
                            avatar = resolveAvatarUrl(messageEntity.isMe),
                            status = if (messageEntity.isSending) MessageStatus.MESSAGE_SENT
                                 else if (messageEntity.isDelivered || !messageEntity.isFailedMessage) MessageStatus.MESSAGE_DELIVERED
                                 else MessageStatus.MESSAGE_ERROR,
                            messageTime = messageEntity.date,
                            shouldDisplayTime = isGapOverTenMinutes(messageEntity, previousMessage),
                            recipientName = messageEntity.address,
                            subscriptionId = messageEntity.subId,
                            today = now
                        )
                    } else {
                        // Link items carry the stored link and preview image, with nulls turned
                        // into empty strings.
                        item = OutgoingMovieMessage(
                            id = messageEntity.id.toString(),
                            text = messageEntity.body,
                            link = messageEntity.link ?: "",
                            imageUrl = messageEntity.linkPreview ?: "",
                            avatar = resolveAvatarUrl(messageEntity.isMe),
                            status = if (messageEntity.isSending) MessageStatus.MESSAGE_SENT
                            else if (messageEntity.isDelivered || !messageEntity.isFailedMessage) MessageStatus.MESSAGE_DELIVERED
                            else MessageStatus.MESSAGE_ERROR,
                            messageTime = messageEntity.date,
                            shouldDisplayTime = isGapOverTenMinutes(messageEntity, previousMessage),
                            recipientName = messageEntity.address,
                            subscriptionId = messageEntity.subId,
                            today = now
                        )
                    }
                } else {
                    if (messageEntity.link.isNullOrBlank()) {
                        // Incoming items have no status, and their avatar comes from
                        // avatarLiveData, so it stays empty until conversationObserver posts a
                        // photo.
                        item = IncomingTextMessage(
                            id = messageEntity.id.toString(),
                            text = messageEntity.body,
                            avatar = resolveAvatarUrl(messageEntity.isMe),
                            messageTime = messageEntity.date,
                            shouldDisplayTime = isGapOverTenMinutes(messageEntity, previousMessage),
                            recipientName = messageEntity.address,
                            subscriptionId = messageEntity.subId,
                            today = now
                        )
                    } else {
                        item = IncomingMovieMessage(
                            id = messageEntity.id.toString(),
                            text = messageEntity.body,
                            link = messageEntity.link ?: "",
                            avatar = resolveAvatarUrl(messageEntity.isMe),
                            imageUrl = messageEntity.linkPreview ?: "",
                            messageTime = messageEntity.date,
                            shouldDisplayTime = isGapOverTenMinutes(messageEntity, previousMessage),
                            recipientName = messageEntity.address,
                            subscriptionId = messageEntity.subId,
                            today = now
                        )
                    }
                }
                list.add(item)
            }
            // Posts a copy, so later changes to list don't reach observers.
            messageItemsLiveData.postValue(list.toList())
        }
    }

    private val conversationObserver: Observer<ConversationWithData> = object : Observer<ConversationWithData> {
        override fun onChanged(conversationWithData: ConversationWithData?) {
            if (conversationWithData == null) {
                return
            }
            // Takes the first recipient with contacts, then that recipient's first contact with a
            // photo. If no contact has a photo, title and photo both stay null, even when a
            // contact has a name.
            val recipient: RecipientWithData? =conversationWithData.recipients.firstOrNull { it.contacts != null }
            val contact: ContactEntity? = recipient?.contacts?.firstOrNull { it.contact.photoUri != null }?.contact
            val title: String? = contact?.name
            val photoUri = contact?.photoUri

            avatarLiveData.postValue(photoUri)

            // Items built before the photo was known are patched in place; only incoming text
            // items get the new avatar, and link items keep theirs.
            val items: List<MessageItem> = messageItemsLiveData.value.orEmpty()
            for (i in items) {
                if (i is IncomingTextMessage) {
                    i.avatar = photoUri ?: ""
                }
            }
            // Reposts the same list so observers redraw with the new avatars.
            messageItemsLiveData.postValue(items)
            titleLiveData.postValue(title)
        }
    }

    private val conversationsObserver: Observer<List<ConversationEntity>> = object : Observer<List<ConversationEntity>> {
        override fun onChanged(conversations: List<ConversationEntity>) {
            val currentThreadId = threadIdLiveData.getValue()
            if (currentThreadId != null && currentThreadId == 0L) {
                // Only while the thread is unknown: each change to the conversations looks the
                // thread up again by the saved address.
                launch(AppDispatchers.io()) {
                    val recipient = recipientLiveData.getValue() ?: return@launch
                    val threadId = lookupThreadId(recipient)
                    // Once an id is found, setThreadId removes this observer, which ends the
                    // lookups.
                    if (threadId != 0L) {
                        setThreadId(threadId)
                    }
                }
            }
        }
    }

    fun getMessageItems(): LiveData<List<MessageItem>> {
        return messageItemsLiveData
    }

    /**
     * Returns 0 when no id has been set.
     */
    fun getCurrentThreadId(): Long {
        return threadIdLiveData.getValue() ?: 0L
    }

    /**
     * Exposes the contact name posted by conversationObserver, not the address.
     */
    fun getRecipient(): LiveData<String> {
        return titleLiveData
    }


    val isLoggedIn: Boolean
        get() = userManager.isFullyRegistered()

    /**
     * Queued on TaskRunner; nothing is returned to the caller.
     */
    fun resendMessage(resentParams: ResendParams) {
        TaskRunner.execute(retrySending, resentParams)
    }

    fun sendSms(subId:Int,address:String,body:String){
        // Read before the send is queued. An id of 0 means the thread may only exist after this
        // send, so the code below starts watching the conversations for it.
        var threadId: Long = threadIdLiveData.getValue() ?: 0L
        TaskRunner.execute(
            sendMessage, ThreadArchiveUseCase.ThreadArchiveParams(
                subId,
                threadId , address, body
            )
        )
        if (threadId == 0L) {
            // Skips making a new source while the current one still has observers, so repeated
            // sends to a new thread don't stack sources.
            if (conversationsSource == null || !conversationsSource!!.hasActiveObservers()) {
                launch(AppDispatchers.io()) {
                    @Suppress("UNCHECKED_CAST")
                    conversationsSource = conversationDao.getConversationsLiveData() as LiveData<List<ConversationEntity>>

                    // observeForever has to run on the main thread, hence the switch.
                    launch(Dispatchers.Main) {
                        conversationsSource?.observeForever(conversationsObserver)
                    }
                }
            }
        }
    }

    fun setThreadIdForRecipient(threadId: Long, recipient: String) {
        recipientLiveData.postValue(recipient)
        // If the caller passes 0, the thread is found by address in the background and stays 0
        // when none matches.
        launch(AppDispatchers.io()) {
            var derivedThreadId = threadId
            if (derivedThreadId == 0L) {
                derivedThreadId = conversationRepository.findIdByAddress(recipient) ?: 0L
            }
            setThreadId(derivedThreadId)
        }
    }

    /**
     * Own messages use the logged-in user's original avatar; others use the contact photo in
     * avatarLiveData, or an empty string.
     */
    private fun resolveAvatarUrl(isMe: Boolean): String {
        return if (isMe) {
            userManager.getCurrentUser()?.avatar?.original ?: ""
        } else {
            avatarLiveData.getValue() ?: ""
        }
    }

    private fun lookupThreadId(recipient: String): Long {
        return conversationRepository.findIdByAddress(recipient) ?: 0L
    }

    /**
     * Does nothing when no thread id has been set.
     */
    private fun markThreadRead() {
        val requestId = threadIdLiveData.getValue()
        if (requestId != null) {
            TaskRunner.execute(markRead, listOf(requestId))
        }
    }

    /**
     * Order matters: the id is stored and posted, the conversation is loaded, then the old message
     * source is detached before the new one is attached on the main thread.
     */
    private fun setThreadId(threadId: Long) {
        if (threadId != 0L) {
            launch(Dispatchers.Main) {
                conversationsSource?.removeObserver(conversationsObserver)
            }
        }
        // Stored with threadManager so messagesObserver can compare against it later.
        threadManager.setTimestamp(threadId)
        launch(AppDispatchers.io()) {
            threadIdLiveData.postValue(threadId)

            val conversation: ConversationWithData? = conversationDao.getConversationWithData(threadId)
                conversationLiveData.postValue(conversation)
            // Captured before messagesSource is replaced, so the removal on the main thread
            // detaches the old source and not the new one.
            val oldMessagesSource = messagesSource
            launch(Dispatchers.Main) {
                oldMessagesSource?.removeObserver(messagesObserver)
            }
            messagesSource = messageDao.observeByConversationId(threadId)
            // conversationObserver is added again on each call; adding the same observer to the
            // same LiveData again changes nothing.
            launch(Dispatchers.Main) {
                // conversation
                conversationLiveData.observeForever(conversationObserver)

                // messages
                messagesSource?.observeForever(messagesObserver)
            }
        }
    }

    /**
     * Example: a date of 1,000,000 ms after a predecessor at 400,000 ms gives 600,000 ms, which is
     * 10 minutes, so the time is shown. At 399,999 ms gap it rounds down to 6 minutes and is
     * hidden.
     */
    private fun isGapOverTenMinutes(item: MessageEntity, previousItem: MessageEntity?): Boolean {
        val elapsed = item.date - (previousItem?.date ?: 0L)
        return TimeUnit.MILLISECONDS.toMinutes(elapsed) >= 10
    }

    /**
     * Each unchecked message has every link in its body fetched. Each successful fetch stores that
     * link and its preview, so when several succeed the last one is kept.
     */
    private fun updateLinkPreviews(messages: List<MessageEntity>) {
        launch(AppDispatchers.io()) {
            var hasUnchecked = false

            for (message in messages.filter { !it.linkChecked }) {
                hasUnchecked = true
                val links: List<String> = message.body.extractLinks()
                for (link in links) {
                    val resource: Resource<String> = LinkPreviewFetcher.getLinkPreview(link.trim())
                    Timber.d("link[$link] preview result = [$resource]")
                    if (resource is Resource.Success) {
                        message.linkPreview = resource.data
                        message.link = link
                    }
                }
                // Flagged even when every fetch failed, so the message is not fetched again.
                message.linkChecked = true
            }

            // Writes back the whole batch, not only the changed messages, and only if something
            // was unchecked; this write makes the message source emit again.
            if (hasUnchecked) {
                messageDao.upsert(*messages.toTypedArray<MessageEntity>())
            }
        }
    }

    /**
     * Detaches the three observers; without this, the sources would keep calling into a cleared
     * view model.
     */
    override fun onCleared() {
        super.onCleared()
        messagesSource?.removeObserver(messagesObserver)
        conversationLiveData.removeObserver(conversationObserver)
        conversationsSource?.removeObserver(conversationsObserver)
    }

    /**
     * Sets the userManager field declared without an initializer.
     */
    init {
        this.userManager = userManager
    }
}
