/*
 * Runs one chat screen's conversation with a single participant. It picks the normal or ephemeral
 * conversation from the repository, binds a ChatSyncManager to the active key and gets its
 * database callbacks back through DatabaseSyncCallbacks. Every local change and server event goes
 * through one synchronized, in-place `messages` list, which sortAndNotifyMessages re-sorts and
 * posts together with a loading type. Sends are optimistic: the entry appears as SENT under its
 * push or temporary key, the server echo replaces it as DELIVERED, and failure listeners mark it
 * ERROR. A free-message quota and the participant's account type decide whether input is blocked.
 * Observers registered with observeForever and the cleanup timer are released in onCleared.
 */
package com.rennevex.parrotone.ui.parrotConversation

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.conversation.BaseHintViewModel
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.items.EphemeralSection
import com.rennevex.parrotone.items.IncomingTextMessage
import com.rennevex.parrotone.items.MessageItem
import com.rennevex.parrotone.items.MessageStatus
import com.rennevex.parrotone.items.OutgoingMovieMessage
import com.rennevex.parrotone.items.OutgoingPhotoMessage
import com.rennevex.parrotone.items.OutgoingTextMessage
import com.rennevex.parrotone.notifications.ChatSyncManager
import com.rennevex.parrotone.notifications.DatabaseSyncCallbacks
import com.rennevex.parrotone.notifications.SoundManager
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.notifications.UserWordStore
import com.rennevex.parrotone.notifications.WordLoader
import com.rennevex.parrotone.managers.thread.SessionStore
import com.rennevex.parrotone.mapper.FirebaseMessageMapper
import com.rennevex.parrotone.mapper.MessageMapper
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.models.FirebaseMessage
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.models.entity.ConversationParrotWithData
import com.rennevex.parrotone.models.entity.ConversationProfileEntity
import com.rennevex.parrotone.linkpreview.LinkPreviewFetcher
import com.rennevex.parrotone.repository.BadgeRepository
import com.rennevex.parrotone.repository.ConversationParrotRepository
import com.rennevex.parrotone.repository.ImageUploader
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.FirebaseResource
import com.rennevex.parrotone.text.MessageTextFormatter
import com.rennevex.parrotone.text.NameGenerator
import com.rennevex.parrotone.ui.parrotConversation.ConversationLoadingType.Completed
import com.rennevex.parrotone.ui.parrotConversation.ConversationLoadingType.Loading
import com.rennevex.parrotone.ui.parrotConversation.ConversationLoadingType.Refreshing
import com.rennevex.parrotone.ui.parrotConversation.ConversationViewModelState.Idle
import com.rennevex.parrotone.ui.parrotConversation.ConversationViewModelState.SearchMessages
import com.rennevex.parrotone.util.findFirstLink
import com.rennevex.parrotone.util.extractLinks
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerValue
import com.hachi.parrotone.R
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Daily allowance: freeMessageCount subtracts today's sent count from it, so with 2 allowed and 1
 * sent, one message remains.
 */
private const val FREE_MESSAGE_COUNT = 2

class ConversationViewModel(
    private val conversationParrotRepository: ConversationParrotRepository,
    private val threadManager: SessionStore,
    private val imageUploader: ImageUploader,
    private val soundManager: SoundManager,
    private val badgeRepository: BadgeRepository,
    private val applicationContext: Context,
    sharedPreferences: SharedPreferences,
    userManager: UserManager,
    hintManager: WordLoader,
    userWordManager: UserWordStore,
) : BaseHintViewModel(sharedPreferences, hintManager, false, userWordManager),
    DatabaseSyncCallbacks {

    /**
     * Resolved on first use, which is the first notification cancel.
     */
    private val notificationManagerLazy = lazy {
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * The getter reads currentUser at call time, so declaring it above currentUser is fine; with
     * no user it is false.
     */
    val isCurrentUserPremiumUser: Boolean
        get() = currentUser?.isPremium ?: false

    private val currentUser: User? = userManager.getCurrentUser()
    /**
     * Stays empty until changeParticipant; participantListObserver matches profiles against it.
     */
    private var participantId: String = ""
    private var participantConversations: LiveData<List<ConversationParrotWithData>>? = null

    /**
     * Key of the conversation now in view. Each new value rebinds messageReference through
     * conversationKeyObserver and is compared with threadManager's token in
     * onUserConversationChanged.
     */
    private val conversationKey = MutableLiveData<String>()
    /**
     * Oldest loaded createdAt, used as the cursor for fetching an earlier page; null means nothing
     * to page from.
     */
    private val messageTimestamps = MutableLiveData<Long?>()
    private val participantProfiles = MutableLiveData<List<ConversationProfileEntity>>()
    private val messages: MutableList<MessageItem> = Collections.synchronizedList(ArrayList())
    private val messageListMutableLiveData =
        MutableLiveData<Pair<List<MessageItem>, ConversationLoadingType>>()
    /**
     * Carries only the tutorial messages and is separate from `messages`.
     */
    private val messageItems = MutableLiveData<List<MessageItem>>()

    /**
     * Tracks the older-page fetch: SearchMessages from timestampObserver until
     * onOlderMessagesLoaded or onOlderMessagesFailed resets it to Idle.
     */
    private val loadState = MutableLiveData<ConversationViewModelState>()
    /**
     * No shown code sets it to anything but Idle; onMessageAdded resets it when it holds any other
     * value, including the initial null.
     */
    private val syncState = MutableLiveData<ConversationViewModelState>()

    private val selectedUserId = MutableLiveData<String>()
    private val refreshTrigger = MutableLiveData<Any>()

    private val messageReference = ChatSyncManager(this)

    /**
     * True once the participant has sent messages to this user or either side is a company
     * account; while false and not premium, each send uses up the quota.
     */
    private var sendingAllowed = true
    /**
     * True means input is blocked: set from the quota observer below, and forced to false for
     * company participants.
     */
    private val allowedState = MutableLiveData<Boolean>()

    /**
     * The participant's type, taken from their profile; PERSON until known or when the title is
     * not recognised.
     */
    private var accountType = AccountType.PERSON

    private val conversationType = MutableLiveData<ConversationType>()
    private val normalConversationKeyLiveData = MutableLiveData<String>()
    private val ephemeralConversationKeyLiveData = MutableLiveData<String>()

    // Picks the normal and the ephemeral conversation with the participant and applies their keys and profiles
    private val participantListObserver =
        Observer<List<ConversationParrotWithData>> { conversationWithParticipants ->
            conversationWithParticipants.filter { it.conversation.conversationType == ConversationType.Normal }
                .toList().firstOrNull()
                .let { normalConversation ->
                    conversationWithParticipants.filter { it.conversation.conversationType == ConversationType.Ephemeral }
                        .toList().firstOrNull()
                        .let { ephemeralConversation ->
                            if (normalConversation == null && ephemeralConversation != null) {
                                conversationParrotRepository.refreshConversations(participantId)
                                setEphemeralConversationKey(ephemeralConversation.conversation.key)
                                ephemeralConversation.participants.let { participants ->
                                    participants.first { it.userId == participantId }.let {
                                        applyParticipantAccountType(it)
                                        participantProfiles.value = participants
                                        updateMessageAvatarsFor(participants)
                                    }
                                }
                            } else if (normalConversation != null && ephemeralConversation == null) {
                                conversationParrotRepository.refreshConversations(participantId)
                                setNormalConversationKey(normalConversation.conversation.key)
                                normalConversation.participants.let { participants ->
                                    participants.first { it.userId == participantId }.let {
                                        applyParticipantAccountType(it)
                                        participantProfiles.value = participants
                                        updateMessageAvatarsFor(participants)
                                    }
                                }
                            } else if (normalConversation != null && ephemeralConversation != null) {
                                setNormalConversationKey(normalConversation.conversation.key)
                                setEphemeralConversationKey(ephemeralConversation.conversation.key)

                                normalConversation.participants.let { participants ->
                                    participants.first { it.userId == participantId }.let {
                                        applyParticipantAccountType(it)
                                        participantProfiles.value = participants
                                        updateMessageAvatarsFor(participants)
                                    }
                                }
                            }
                        }
                }
        }

    /**
     * The lambda hands ChatSyncManager the current user id lazily rather than a captured value.
     */
    private val conversationKeyObserver = Observer<String> { key ->
        messageReference.bindConversation(key) { currentUser?.id }
    }

    /**
     * loadMoreMessages feeds this. An empty list gives null, so the fetch is skipped and the state
     * simply returns to Idle.
     */
    private val timestampObserver = Observer<Long?> { timestamp ->
        if (timestamp == null) {
            loadState.value = Idle
        } else {
            loadState.value = SearchMessages
            messageReference.loadMessagesBefore(timestamp)
        }
    }

    /**
     * Each assignment republishes the block flag. With 2 allowed: 1 sent gives 1 left and false; 2
     * sent gives 0 and true; a further decrement gives -1 and stays true.
     */
    private var freeMessagesToSend by Delegates.observable(FREE_MESSAGE_COUNT) { _, _, current ->
        allowedState.value = current <= 0
    }

    private val timer = Timer()

    // Drops incoming ephemeral messages that are at least ten seconds old
    private val cleanupTask = object : TimerTask() {
        override fun run() {
            launch(AppDispatchers.io()) {
                synchronized(this@ConversationViewModel) { synchronized(messages) {
                if (getCurrentConversationType() == ConversationType.Ephemeral && messages.size >= 2) {
                    val hasTimePassed = System.currentTimeMillis()

                    val iterator = messages.iterator()
                    while (iterator.hasNext()) {
                        val message = iterator.next()

                        if (message !is EphemeralSection &&
                            message !is OutgoingPhotoMessage &&
                            message !is OutgoingTextMessage &&
                            message !is OutgoingMovieMessage &&
                            TimeUnit.MILLISECONDS.toSeconds(abs(message.addedAt - hasTimePassed)) >= 10
                        ) {
                            iterator.remove()
                        }
                    }
                    sortAndNotifyMessages(Completed)
                }
                } }
            }
        }
    }

    /**
     * Plain copies of the last keys, read by toggleConversationType. They are kept even when
     * blank, unlike the LiveData versions.
     */
    private var normalConversationKey: String = ""
    private var ephemeralConversationKey: String = ""

    /**
     * A new selectedUserId switches to that user's message query. The success branch updates
     * sendingAllowed as a side effect. Like every Transformations result, this runs only while the
     * LiveData has an active observer.
     */
    private val participantMessages: LiveData<Resource<List<Any>>> =
        Transformations.switchMap(selectedUserId) {
            Transformations.map(conversationParrotRepository.getMessagesFromUser(it)) { result ->
                if (result is Resource.Success) {
                    sendingAllowed = result.data.isNotEmpty() ||
                        accountType == AccountType.COMPANY ||
                        currentUser?.accountType == AccountType.COMPANY
                }
                result
            }
        }

    /**
     * triggerRefresh assigns a fresh object, so each call emits and re-queries today's count; a
     * success recomputes freeMessagesToSend and through it the block flag. Errors pass through
     * unchanged.
     */
    val freeMessageCount: LiveData<FirebaseResource<Int>> =
        Transformations.switchMap(refreshTrigger) {
            Transformations.map(conversationParrotRepository.getTodaySentMessageCount()) { res ->
                if (res is FirebaseResource.Success) {
                    freeMessagesToSend = FREE_MESSAGE_COUNT - res.data
                }
                res
            }
        }

    private val messageCount: LiveData<Any> =
        conversationParrotRepository.observeMessageCount()

    /**
     * Only non-blank keys reach the key LiveData, so the badge query never runs for an empty key.
     */
    private val normalBadge: LiveData<Boolean> =
        Transformations.switchMap(normalConversationKeyLiveData) {
            badgeRepository.getConversationBadge(it)
        }

    private val ephemeralBadge: LiveData<Boolean> =
        Transformations.switchMap(ephemeralConversationKeyLiveData) {
            badgeRepository.getConversationBadge(it)
        }

    /**
     * These observers are not lifecycle-bound and are removed in onCleared. The cleanup task first
     * runs 10 s after construction and then every 10 s.
     */
    init {
        conversationKey.observeForever(conversationKeyObserver)
        messageTimestamps.observeForever(timestampObserver)
        timer.schedule(
            cleanupTask,
            TimeUnit.SECONDS.toMillis(10L),
            TimeUnit.SECONDS.toMillis(10L)
        )
    }

    /**
     * Posts two fixed sample items to messageItems, leaving the real list untouched. The ids
     * "0"/"1" and timestamps 0/1 order the incoming one first. Nothing in the array is null, so
     * filterNotNull keeps both.
     */
    fun addTutorialMessages(context: Context) {
        messageItems.postValue(
            arrayOf<MessageItem?>(
                IncomingTextMessage(
                    "0",
                    context.getString(R.string.conversation_tutorial_mocked_incoming_message),
                    NameGenerator.generate(),
                    0L,
                    false,
                    "0",
                    _downloadDate = 0L
                ),
                OutgoingTextMessage(
                    "1",
                    context.getString(R.string.conversation_tutorial_mocked_outgoing_message),
                    currentUser?.avatar?.p40 ?: "",
                    MessageStatus.MESSAGE_DELIVERED, 1L,
                    false,
                    "1",
                    _downloadDate = 0L
                )
            ).filterNotNull().toList()
        )
    }

    /**
     * The notification cancel, and with it the rebind, only happens when the ephemeral type is the
     * one in view; otherwise the key is just stored for a later toggle. The LiveData is written
     * only on a real, non-blank change so the badge switchMap does not restart needlessly.
     */
    private fun setEphemeralConversationKey(value: String) {
        if (conversationType.value == ConversationType.Ephemeral) {
            cancelConversationNotification(value)
        }

        if (value.isNotBlank() && ephemeralConversationKeyLiveData.value != value) {
            ephemeralConversationKeyLiveData.value = value
        }
        ephemeralConversationKey = value
    }

    /**
     * Mirror of setEphemeralConversationKey for the normal conversation.
     */
    private fun setNormalConversationKey(value: String) {
        if (conversationType.value == ConversationType.Normal) {
            cancelConversationNotification(value)
        }

        if (value.isNotBlank() && normalConversationKeyLiveData.value != value) {
            normalConversationKeyLiveData.value = value
        }
        normalConversationKey = value
    }

    /**
     * Registers a new repository observation for the participant before storing the id.
     */
    private fun changeParticipant(value: String) {
        observeParticipantConversations(value)
        participantId = value
    }

    private fun observeParticipantConversations(participantId: String) {
        participantConversations =
            conversationParrotRepository.getConversationsByParticipant(participantId)
        participantConversations?.observeForever(participantListObserver)
    }

    /**
     * Replace-or-insert keyed by message id. The old entry is removed first, so a server echo with
     * the same push key replaces the optimistic SENT entry instead of duplicating it. If the
     * mapper returns null, the old entry is still gone. Avatars come from the profiles known at
     * that moment.
     */
    @Synchronized
    private fun upsertMessageEntry(message: FirebaseMessage, key: String, status: MessageStatus) {
        if (key.isBlank()) return

        val index = messages.firstOrNull { it.id == key }
        if (index != null) {
            messages.remove(index)
        }

        val mappedMessage = MessageMapper.toMessage(
            message,
            currentUser?.id,
            participantProfiles.value ?: emptyList(),
            key,
            status
        )

        mappedMessage?.let { messages.add(it) }
    }

    /**
     * The callback runs whether or not a matching entry was found.
     */
    private fun removeMessageAndThen(messageKey: String, performIfRemoved: () -> Unit) {
        removeMessageByKey(messageKey)
        performIfRemoved()
    }

    /**
     * Blank keys are ignored, as in upsertMessageEntry.
     */
    @Synchronized
    private fun removeMessageByKey(key: String) {
        if (key.isBlank()) return

        val index = messages.firstOrNull { it.id == key }

        if (index != null) {
            messages.remove(index)
        }
    }

    private fun cancelConversationNotification(key: String) {
        if (key.isBlank()) return

        // The notification is cancelled by the key's hashCode, and conversationKey changes only
        // when the key differs from the current one. That change triggers bindConversation
        // through conversationKeyObserver.
        if (key != conversationKey.value) {
            threadManager.setToken(key)
            notificationManagerLazy.value.cancel(key.hashCode())
            conversationKey.value = key
        }
    }

    /**
     * A key containing "temp_key" marks the placeholder from sendPhotoMessage, which is dropped
     * here because the pushed entry replaces it. Any other key, such as the empty one from
     * sendLinkMessage, removes nothing. push() creates the id locally, so the entry shown as SENT
     * carries the same id the server echo will have.
     */
    private fun sendImage(message: FirebaseMessage, messageKey: String) {
        Timber.i("SendImage, key = $messageKey, start")
        if (messageKey.contains("temp_key")) {
            messages.firstOrNull { it.id == messageKey }
                ?.let { messages.remove(it) }
        }

        messageReference.getConversationRef()?.let { reference ->
            val childRef = reference.push()
            upsertMessageEntry(message, childRef.key ?: "", MessageStatus.MESSAGE_SENT)
            sortAndNotifyMessages(Loading)
            childRef.setValue(message).addOnFailureListener(
                ImageSendFailureListener(childRef, this, message, messageKey)
            )
        }
    }

    /**
     * Static nested class holding explicit references. It re-marks the pushed entry as ERROR under
     * the push key, not the temporary one.
     */
    private class ImageSendFailureListener(
        private val child: DatabaseReference,
        private val viewModel: ConversationViewModel,
        private val message: FirebaseMessage,
        private val messageKey: String
    ) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            Timber.i("SendImage, key = $messageKey, error = ${exception.cause}")
            Timber.e("Firebase error, ${exception.message}, and ${exception.cause}")
            viewModel.upsertMessageEntry(message, child.key ?: "", MessageStatus.MESSAGE_ERROR)
            viewModel.sortAndNotifyMessages(Completed)
        }
    }

    /**
     * Requires a bound conversationKey, since the image is uploaded under it; without one, nothing
     * happens after the quota and sound. A placeholder keyed "temp_key" plus the current millis
     * shows at once as SENT. On upload success, sendImage swaps it for the real push; on error,
     * the placeholder itself turns to ERROR.
     */
    fun sendPhotoMessage(uri: Uri) {
        consumeFreeMessage()
        soundManager.play()

        conversationKey.value?.let { key ->
            val tempKey = "temp_key" + Date().time
            val message =
                FirebaseMessage(
                    "",
                    ServerValue.TIMESTAMP,
                    uri.toString(),
                    currentUser?.id ?: return,
                    currentUser.getNickOrCompanyName(),
                    sendAllowed = sendingAllowed
                )
            launch(AppDispatchers.io()) {
                Timber.i("SendImage, key = $tempKey, loading")
                upsertMessageEntry(message, tempKey, MessageStatus.MESSAGE_SENT)
                sortAndNotifyMessages(Loading)
                when (val response = imageUploader.uploadMessageImage(uri, key)) {
                    is Resource.Success -> {
                        message.image_url = response.data.original ?: return@launch
                        Timber.i("SendImage, key = $tempKey, success")
                        sendImage(message, tempKey)
                    }
                    is Resource.Error -> {
                        Timber.i("SendImage, key = $tempKey, error = ${response.exception.cause}")
                        upsertMessageEntry(message, tempKey, MessageStatus.MESSAGE_ERROR)
                        sortAndNotifyMessages(Loading)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The first link in the text, if any, goes out as image_url. The content is encoded before
     * writing, and handleSnapshot decodes it on the way back. A missing user returns before
     * anything is pushed, but after the quota and sound.
     */
    fun sendTextMessage(content: String) {
        consumeFreeMessage()
        soundManager.play()

        val imageLink = content.findFirstLink()?.also { it.trimIndent() }
        val message = FirebaseMessage(
            MessageTextFormatter.encode(content),
            ServerValue.TIMESTAMP,
            imageLink ?: "",
            currentUser?.id ?: return,
            currentUser.getNickOrCompanyName(),
            sendAllowed = sendingAllowed
        )

        messageReference.getConversationRef()?.let { reference ->
            val childRef = reference.push()
            upsertMessageEntry(message, childRef.key ?: "", MessageStatus.MESSAGE_SENT)
            sortAndNotifyMessages(Loading)
            childRef.setValue(message).addOnFailureListener(
                MessageSendFailureListener(childRef, this, message)
            )
        }
    }

    /**
     * Same pattern as ImageSendFailureListener, for text.
     */
    private class MessageSendFailureListener(
        private val ref: DatabaseReference,
        private val viewModel: ConversationViewModel,
        private val message: FirebaseMessage
    ) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            Timber.e("Firebase error, ${exception.message}, and ${exception.cause}")
            viewModel.upsertMessageEntry(
                message,
                ref.key ?: "",
                MessageStatus.MESSAGE_ERROR
            )
            viewModel.sortAndNotifyMessages(Completed)
        }
    }

    /**
     * Only a person-to-person chat that is not yet allowed and a non-premium user use up the
     * quota; other sends leave it unchanged.
     */
    private fun consumeFreeMessage() {
        if (!sendingAllowed && !isCurrentUserPremiumUser && accountType == AccountType.PERSON) {
            freeMessagesToSend = freeMessagesToSend - 1
        }
    }

    /**
     * The failed entry is removed and the text goes out again under a fresh push key, so the retry
     * also counts against the quota.
     */
    fun retryTextMessage(content: String, messageKey: String) {
        messages.firstOrNull { it.id == messageKey }
            ?.let { messages.remove(it) }
        sendTextMessage(content)
    }

    /**
     * A URL containing "parrot-api" is treated as an already uploaded image and pushed directly.
     * Anything else is parsed as a local Uri and uploaded again through sendPhotoMessage, which
     * also plays the sound and uses the quota.
     */
    fun sendLinkMessage(url: String, id: String) {
        messages.firstOrNull { it.id == id }
            ?.let { messages.remove(it) }

        when {
            url.contains("parrot-api") -> {
                sendImage(
                    FirebaseMessage(
                        dateTime = ServerValue.TIMESTAMP,
                        image_url = url,
                        sender_id = currentUser?.id ?: return,
                        senderName = currentUser.getNickOrCompanyName(),
                        sendAllowed = sendingAllowed
                    ),
                    ""
                )
            }

            else -> {
                sendPhotoMessage(Uri.parse(url))
            }
        }
    }

    /**
     * Writes the current key, or empty when none is bound, as threadManager's token.
     */
    fun releaseThread() {
        val currentKey = conversationKey.value ?: ""
        threadManager.setToken(currentKey)
    }

    /**
     * The ephemeral section marker is added before anything loads; the comparator keeps it last.
     */
    fun openConversation(openConversationType: ConversationType, participantId: String) {
        if (openConversationType == ConversationType.Ephemeral) {
            messages.add(EphemeralSection())
        }
        conversationType.value = openConversationType
        changeParticipant(participantId)
    }

    /**
     * A null type counts as ephemeral here and switches to Normal. The list is cleared and posted
     * empty, or with only the section marker, before the key switch rebinds messageReference.
     * cancelConversationNotification ignores a blank key, so toggling to a type with no known key
     * keeps the old binding.
     */
    fun toggleConversationType() {
        when (conversationType.value) {
            ConversationType.Normal -> {
                messages.clear()
                messages.add(EphemeralSection())

                sortAndNotifyMessages(Completed)
                conversationType.value = ConversationType.Ephemeral
                cancelConversationNotification(ephemeralConversationKey)
            }

            else -> {
                messages.clear()
                sortAndNotifyMessages(Completed)
                conversationType.value = ConversationType.Normal
                cancelConversationNotification(normalConversationKey)
            }
        }
    }

    /**
     * Any() never equals the previous value, but setValue emits regardless.
     */
    fun triggerRefresh() {
        refreshTrigger.value = Any()
    }

    fun selectUser(userId: String) {
        selectedUserId.value = userId
    }

    /**
     * Guards against a second fetch while one is running. The cursor is the smallest createdAt,
     * ignoring the section marker: with items at 1000 and 400, it asks for messages before 400.
     */
    fun loadMoreMessages() {
        if (syncState.value == SearchMessages) {
            loadState.value = Idle
        } else {
            if (loadState.value == SearchMessages) return
            messageTimestamps.value = messages
                .mapNotNull { if (it is EphemeralSection) null else it.createdAt }
                .minOrNull()
        }
    }

    /**
     * Marks read only when the conversation in view is the one threadManager holds as current.
     */
    override fun onUserConversationChanged() {
        val currentConversationKey = conversationKey.value ?: return

        if (currentConversationKey != threadManager.getToken()) return

        launch(AppDispatchers.io()) {
            conversationParrotRepository.markConversationRead(currentConversationKey)
        }
    }

    override fun onMessageRemoved(messageKey: String) {
        removeMessageAndThen(messageKey) {
            sortAndNotifyMessages(Completed)
        }
    }

    /**
     * Child snapshots are upserted one by one and posted once, marked Refreshing. The Idle write
     * ends the SearchMessages state set in timestampObserver.
     */
    override fun onOlderMessagesLoaded(dataSnapshot: DataSnapshot) {
        for (messageSnapshot in dataSnapshot.children) {
            handleSnapshot(messageSnapshot, checkForImage = true)
        }

        sortAndNotifyMessages(Refreshing)
        loadState.value = Idle
    }

    /**
     * Changes skip the link-preview check, so only added and older messages can trigger a fetch.
     */
    override fun onMessageChanged(dataSnapshot: DataSnapshot) {
        handleSnapshot(dataSnapshot, checkForImage = false) {
            sortAndNotifyMessages(Completed)
        }
    }

    /**
     * The callback runs only if the snapshot mapped to a message.
     */
    override fun onMessageAdded(dataSnapshot: DataSnapshot) {
        handleSnapshot(dataSnapshot, checkForImage = true) {
            sortAndNotifyMessages(Loading)
            if (syncState.value != Idle) {
                syncState.value = Idle
            }
        }
    }

    override fun onOlderMessagesFailed() {
        loadState.value = Idle
    }

    /**
     * Removes each observeForever registration made here and stops the cleanup timer so its task
     * no longer fires.
     */
    override fun onCleared() {
        super.onCleared()

        conversationKey.removeObserver(conversationKeyObserver)
        messageTimestamps.removeObserver(timestampObserver)
        participantConversations?.removeObserver(participantListObserver)
        messageReference.unbindConversation()

        timer.cancel()
    }

    /**
     * Content is decoded before upsert, so stored items hold readable text. A snapshot without a
     * key, or one the mapper rejects, changes nothing and skips the callback.
     */
    private fun handleSnapshot(
        dataSnapshot: DataSnapshot,
        checkForImage: Boolean,
        performIfAdded: () -> Unit = {}
    ) {
        val key = dataSnapshot.key ?: return
        FirebaseMessageMapper.map(dataSnapshot)?.let { message ->
            message.content = MessageTextFormatter.decode(message.content)
            upsertMessageEntry(message, key, MessageStatus.MESSAGE_DELIVERED)
            if (checkForImage) updateMessageLinkIfNeeded(message, key)
            performIfAdded()
        }
    }

    // Attaches a link preview image to the current user's own unchecked message
    private fun updateMessageLinkIfNeeded(message: FirebaseMessage, messageKey: String) {
        // The content was decoded in handleSnapshot, which is why it is encoded again below before
        // the write. Links are tried in order and the first successful preview wins; if none
        // succeeds, the message is left unchecked.
        val userId = currentUser?.id ?: return
        if (message.sender_id != userId || message.url_checked || message.content.isBlank()) return

        launch(AppDispatchers.io()) {
            val links = message.content.extractLinks()
            if (links.isEmpty()) return@launch

            for (link in links) {
                val result = LinkPreviewFetcher.fetchImageUrl(link.trimIndent())
                Timber.d("link[$link] preview result = [$result]")
                if (result is Resource.Success) {
                    message.url_checked = true
                    message.web_url = link
                    message.image_url = result.data
                    // Writing url_checked back is what stops the next onMessageChanged or
                    // onMessageAdded from fetching the preview again.
                    message.content = MessageTextFormatter.encode(message.content)
                    messageReference.getConversationRef()?.child(messageKey)?.setValue(message)
                    return@launch
                }
            }
        }
    }

    /**
     * A separator appears when the gap to the previous item is 10 minutes or more: 12:00 then
     * 12:12 gives 12 and true, 12:05 gives false. The first item is measured from 0, so any real
     * timestamp gives true.
     */
    private fun shouldShowTimeSeparator(
        currentItem: MessageItem,
        previousItem: MessageItem?
    ): Boolean {
        val timeDiff = currentItem.createdAt - (previousItem?.createdAt ?: 0L)
        val minutesDiff = TimeUnit.MILLISECONDS.toMinutes(timeDiff)
        return minutesDiff >= 10
    }

    /**
     * Only blank avatars are filled, from the profile whose userId matches the author; with no
     * match they stay empty. It then reposts the list.
     */
    @Synchronized
    private fun updateMessageAvatarsFor(result: List<ConversationProfileEntity>) {
        messages
            .filter { it.avatar.isBlank() }
            .forEach { message ->
                message.avatar =
                    result.firstOrNull { it.userId == message.authorId }?.url ?: ""
            }
        sortAndNotifyMessages(Completed)
    }

    private class TimestampComparator<T : MessageItem> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues(a.createdAt, b.createdAt)
    }

    /**
     * After the timestamp order, the second comparator moves the section marker to the end. It
     * then recomputes each item's separator against its new neighbour and posts the list with the
     * given type from any thread.
     */
    private fun sortAndNotifyMessages(loadingType: ConversationLoadingType) {
        if (messages.size > 1) messages.sortWith(TimestampComparator())
        messages.sortWith(ConversationItemComparator())
        messages.forEachIndexed { index, message ->
            val prevItem = messages.getOrNull(index - 1)
            message.showDate = shouldShowTimeSeparator(message, prevItem)
        }
        messageListMutableLiveData.postValue(messages to loadingType)
    }

    /**
     * When both items are section markers, the result is 1 either way.
     */
    private class ConversationItemComparator : Comparator<MessageItem> {
        override fun compare(a: MessageItem, b: MessageItem): Int {
            return when {
                a is EphemeralSection -> 1
                b is EphemeralSection -> -1
                else -> compareValues(a.createdAt, b.createdAt)
            }
        }
    }

    /**
     * Unknown or missing titles fall back to PERSON. A company participant unblocks input and
     * lifts the send restriction, whatever the quota says.
     */
    private fun applyParticipantAccountType(participantProfile: ConversationProfileEntity) {
        val allTypesByTitle = AccountType.values().associateBy { it.title }
        accountType = allTypesByTitle[participantProfile.accountType] ?: AccountType.PERSON
        if (accountType == AccountType.COMPANY) {
            sendingAllowed = true
            allowedState.value = false
        }
    }

    fun getMessageListLiveData(): LiveData<Pair<List<MessageItem>, ConversationLoadingType>> =
        messageListMutableLiveData

    fun getMessageItemsLiveData(): LiveData<List<MessageItem>> = messageItems

    fun getLoadStateLiveData(): LiveData<ConversationViewModelState> = loadState

    fun getSyncStateLiveData(): LiveData<ConversationViewModelState> = syncState

    fun getAllowedLiveData(): LiveData<Boolean> = allowedState

    fun getEphemeralStatusValue(): LiveData<Any> = messageCount

    fun getNormalBadgeLiveData(): LiveData<Boolean> = normalBadge

    fun getEphemeralBadgeLiveData(): LiveData<Boolean> = ephemeralBadge

    fun getParticipantMessagesLiveData(): LiveData<Resource<List<Any>>> = participantMessages

    /**
     * Reads the plain flag set as a side effect of participantMessages and
     * applyParticipantAccountType.
     */
    fun isSendingAllowed(): Boolean = sendingAllowed

    /**
     * Falls back to Normal when no type has been set yet.
     */
    fun getCurrentConversationType(): ConversationType =
        conversationType.value ?: ConversationType.Normal

    fun getConversationType(): LiveData<ConversationType> = conversationType

    // The names the conversation screen uses.
    val messagesLiveData: LiveData<List<MessageItem>>
        get() = messageItems

    /**
     * The JvmName avoids a clash with getMessageListLiveData(), which has the same JVM signature
     * but a different return type; the badge properties below use it for the same reason. Loading
     * maps to Idle, Completed to Sent and Refreshing to Initial.
     */
    @get:JvmName("messageListStates")
    val messageListLiveData: LiveData<Pair<List<MessageItem>, ConversationState>> =
        Transformations.map(messageListMutableLiveData) { (list, type) ->
            list to when (type) {
                Loading -> ConversationState.Idle
                Completed -> ConversationState.Sent
                Refreshing -> ConversationState.Initial
            }
        }

    /**
     * Follows the older-page fetch state; loadStateLiveData below follows syncState instead.
     */
    val refreshStateLiveData: LiveData<LoadingState> = Transformations.map(loadState) { it.toLoadingState() }

    @get:JvmName("loadingStates")
    val loadStateLiveData: LiveData<LoadingState> = Transformations.map(syncState) { it.toLoadingState() }

    /**
     * Only SearchMessages counts as loading; Idle and null both map to Idle.
     */
    private fun ConversationViewModelState.toLoadingState() =
        if (this == SearchMessages) LoadingState.Loading else LoadingState.Idle

    val hintsVisibleLiveData: LiveData<Boolean>
        get() = getPhraseTranslationEnabled()

    val isParticipantMyFriendLiveData: LiveData<Resource<List<Any>>>
        get() = participantMessages

    val countLiveData: LiveData<FirebaseResource<Int>>
        get() = freeMessageCount

    val isInputBlockedLiveData: LiveData<Boolean>
        get() = allowedState

    val messagesChangedLiveData: LiveData<Any>
        get() = messageCount

    val conversationTypeLiveData: LiveData<ConversationType>
        get() = conversationType

    val normalBadgeLiveData: LiveData<Boolean>
        @JvmName("normalBadgeSource") get() = normalBadge

    val ephemeralBadgeLiveData: LiveData<Boolean>
        @JvmName("ephemeralBadgeSource") get() = ephemeralBadge

    /**
     * Thin forwards kept for the screen's names. Note that refreshTrigger() pages older messages,
     * while openConversationIfNeeded() re-queries the free count.
     */
    fun setup(openConversationType: ConversationType, participantId: String) =
        openConversation(openConversationType, participantId)

    fun loadConversation(participantId: String) = selectUser(participantId)

    fun resume() = releaseThread()

    /**
     * Forwards to the base class's first-run flag.
     */
    fun isHintsEnabled(): Boolean = isFirstRun()

    /** Without a signed-in user nothing can be sent. */
    fun isReadOnly(): Boolean = currentUser == null

    /**
     * Same flag as isSendingAllowed, so a company participant counts as a friend here.
     */
    fun isParticipantMyFriend(): Boolean = isSendingAllowed()

    fun openConversationIfNeeded() = triggerRefresh()

    fun refreshTrigger() = loadMoreMessages()

    fun myParrotTranslate(resources: Resources) = setPhrasesAndWordsForTutorial(resources)

    fun updateResources(resources: Resources) = setPhrasesAndWordsForTutorial(resources)

    fun toggleTranslator(): Boolean = toggleTranslatorEnabled()

    fun resetHints() = clearHintLists()

    fun addTestMessages(context: Context) = addTutorialMessages(context)

    fun sendMessage(message: String) = sendTextMessage(message)

    fun sendPhoto(uri: Uri) = sendPhotoMessage(uri)

    /**
     * The id is the failed entry's id, which is removed before the resend.
     */
    fun resendPhoto(url: String, id: String) = sendLinkMessage(url, id)

    fun resendMessage(body: String, id: String) = retryTextMessage(body, id)
}
