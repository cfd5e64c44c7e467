/*
 * Receives Firebase Cloud Messaging pushes and new registration tokens for the app. Each incoming
 * message is dropped unless the user is fully registered. Its "kind" value is mapped to a
 * NotificationType through pushKey and checked against the types NotificationStore reports as
 * enabled. dispatchNotification then routes it to one handler per type. Each handler reads
 * required string fields from the data map, converts ids where needed, and passes them to a
 * NotificationStore method; a missing or unparsable field is only logged. The injected
 * collaborators are set in onCreate, so every callback depends on that injection having run.
 */
package com.rennevex.parrotone.fcm

import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.models.NotificationType
import com.rennevex.parrotone.notifications.NotificationStore
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.managers.thread.SessionStore
import com.rennevex.parrotone.repository.ConversationParrotRepository
import com.rennevex.parrotone.repository.NotificationsRepository
import com.rennevex.parrotone.repository.AccountRepository
import com.google.firebase.messaging.RemoteMessage
import java.util.Random
import javax.inject.Inject
import timber.log.Timber

/**
 * This class is instantiated by android when the app receives a new FCM message.
 * The message data is parsed and the matching notification is shown.
 * */
class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    /**
     * These lateinit fields are filled by AndroidInjection in onCreate; reading any of them before
     * then throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var userRepository: AccountRepository
    @Inject lateinit var notificationRepository: NotificationsRepository
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var notificationsManager: NotificationStore
    @Inject lateinit var threadManager: SessionStore
    @Inject lateinit var conversationParrotRepository: ConversationParrotRepository

    override fun onCreate() {
        // Injection runs before anything else in the service so the fields below are set before
        // onMessageReceived or onNewToken can read them.
        dagger.android.AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("onMessageReceived: ${remoteMessage.data}")
        // Pushes that arrive before registration is complete are discarded outright; nothing is
        // queued for later.
        if (!userManager.isFullyRegistered()) {
            return
        }
        // The `?: return` guards the value coming from the Java API, so a null data map ends
        // processing quietly.
        val data = remoteMessage.data ?: return
        if (data.isNotEmpty() && data.containsKey("kind")) {
            val kind = data["kind"]
            if (kind.isNullOrBlank()) return
            // Builds a pushKey-to-type map on every call and looks up the kind; an unknown kind
            // yields null and the message is ignored. If two types shared a pushKey, associateBy
            // would keep the last one.
            val type = NotificationType.values().associateBy(NotificationType::pushKey)[kind]
            if (type != null) {
                // ChatInvite bypasses the enabled-types check, so it is processed even when the
                // store's list does not contain it.
                if (notificationsManager.getNotificationTypes().contains(type) || type == NotificationType.ChatInvite) {
                    // ProfileVisitor pushes go on only for premium users; with no current user
                    // isUserPremium is false, so they are dropped.
                    if (type == NotificationType.ProfileVisitor && !isUserPremium()) {
                        return
                    }
                    // Types with a non-blank listKey first call getNotifications(true) on the
                    // repository, before the handler runs.
                    if (type.listKey.isNotBlank()) {
                        notificationRepository.getNotifications(true)
                    }
                    // The notification id is the hash of the message id, so the same message id
                    // always maps to the same notification id. Without a message id, a random
                    // value from 0 to 9999 is used instead.
                    dispatchNotification(type, data, remoteMessage.messageId?.hashCode() ?: Random().nextInt(10000), remoteMessage)
                }
            }
        }
    }

    /**
     * The token is only forwarded through updateUserToken; nothing here stores it when that method
     * declines to send it.
     */
    override fun onNewToken(newToken: String) {
        Timber.d("-=FCM=- onNewToken: $newToken")
        updateUserToken(newToken)
    }

    /**
     * Sends the token only when the user is fully registered and a current user exists; otherwise
     * the token is dropped at this point.
     */
    private fun updateUserToken(token: String) {
        if (userManager.isFullyRegistered()) {
            if (userManager.getCurrentUser() != null) {
                userRepository.updateFcmToken(token)
            }
        }
    }

    /**
     * Evaluates to false when there is no current user or its isPremium is false.
     */
    private fun isUserPremium() = userManager.getCurrentUser()?.isPremium ?: false

    /**
     * Each type goes to exactly one handler. ProfileLike also receives the premium state read at
     * this moment. The two private message types receive the push's sentTime. ChatInvite receives
     * no notification id.
     */
    private fun dispatchNotification(notificationType: NotificationType, data: Map<String, String>, notificationId: Int, message: RemoteMessage) {
        when (notificationType) {
            NotificationType.PostLike -> handlePostLike(data, notificationId)
            NotificationType.CommentLike -> handleCommentLike(data, notificationId)
            NotificationType.ProfileVisitor -> handleProfileVisitor(data, notificationId)
            NotificationType.ProfileLike -> handleProfileLike(data, notificationId, isUserPremium())
            NotificationType.ProfileLikeReflected -> handleProfileLikeReflected(data, notificationId)
            NotificationType.InvitationReceive -> handleInvitationReceive(data, notificationId)
            NotificationType.InvitationAccept -> handleInvitationAccept(data, notificationId)
            NotificationType.ProfileObserver -> handleProfileObserver(data, notificationId)
            NotificationType.PrivateMessage -> handlePrivateMessage(data, notificationId, message.sentTime)
            NotificationType.PrivateImageMessage -> handlePrivateImageMessage(data, notificationId, message.sentTime)
            NotificationType.MyPostComment -> handleMyPostComment(data, notificationId)
            NotificationType.MyCommentReply -> handleMyCommentReply(data, notificationId)
            NotificationType.PostThreadComment -> handlePostThreadComment(data, notificationId)
            NotificationType.ProposedFriend -> handleProposedFriend(data, notificationId)
            NotificationType.ObservedPost -> handleObservedPost(data, notificationId)
            NotificationType.ObservedComment -> handleObservedComment(data, notificationId)
            NotificationType.ChatInvite -> handleChatInvite(data)
        }
    }

    /**
     * A missing conversation_key makes getValue throw NoSuchElementException, which is caught and
     * logged, so nothing is deleted.
     */
    private fun handleChatInvite(data: Map<String, String>) {
        try {
            val key = data.getValue("conversation_key")
            notificationsManager.deleteByName(key)
        } catch (ex: Exception) {
            Timber.d("handleChatInvite: ${ex.message}")
        }
    }

    /**
     * All six fields are required; if any is absent, getValue throws, the exception is logged and
     * no notification is inserted.
     */
    private fun handlePrivateMessage(data: Map<String, String>, notificationId: Int, sentTime: Long) {
        try {
            val key = data.getValue("conversation_key")
            val name = data.getValue("conversation_name")
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_id")
            val text = data.getValue("message")
            val typeStr = data.getValue("conversation_persistence")
            var type = ConversationType.Normal
            // Matches conversation_persistence against each ConversationType's apiQuery. A value
            // that no type uses as its apiQuery leaves the default Normal in place.
            ConversationType.values().associateBy { it.apiQuery }[typeStr]?.let {
                type = it
            }
            // With no current user the left side is null, which never equals the non-null userId,
            // so the message is not treated as the user's own.
            val isFromCurrentUser = userManager.getCurrentUser()?.id == userId
            // Suppresses the notification while the open live thread's token equals this
            // conversation's key, i.e. the user is already viewing it.
            val isCurrentlyInLiveThread = threadManager.getToken() == key
            if (isFromCurrentUser || isCurrentlyInLiveThread) {
                return
            }
            // The conversation type and key travel together as one Pair argument.
            notificationsManager.insertConversation(
                notificationId,
                Pair(type, key),
                name,
                userName,
                text,
                sentTime,
                userId
            )
        } catch (ex: Exception) {
            Timber.d("handlePrivateMessage: ${ex.message}")
        }
    }

    /**
     * Follows the same steps as handlePrivateMessage, except that no "message" field is read and
     * updateConversation is called in place of insertConversation.
     */
    private fun handlePrivateImageMessage(data: Map<String, String>, notificationId: Int, sentTime: Long) {
        try {
            val key = data.getValue("conversation_key")
            val name = data.getValue("conversation_name")
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_id")
            val typeStr = data.getValue("conversation_persistence")
            var type = ConversationType.Normal
            ConversationType.values().associateBy { it.apiQuery }[typeStr]?.let {
                type = it
            }
            // Same self-sender and open-thread suppression as in handlePrivateMessage.
            val isFromCurrentUser = userManager.getCurrentUser()?.id == userId
            val isCurrentlyInLiveThread = threadManager.getToken() == key
            if (isFromCurrentUser || isCurrentlyInLiveThread) {
                return
            }
            notificationsManager.updateConversation(
                notificationId,
                Pair(type, key),
                name,
                userName,
                sentTime,
                userId
            )
        } catch (ex: Exception) {
            Timber.d("handlePrivateImageMessage: ${ex.message}")
        }
    }

    /**
     * post_id must parse as a Long. For example, a value of "abc" throws NumberFormatException,
     * which is caught here, so the like is only logged.
     */
    private fun handlePostLike(data: Map<String, String>, notificationId: Int) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            val postId = data.getValue("post_id").toLong()
            notificationsManager.insertMessage(notificationId, userName, userId, postId)
        } catch (ex: Exception) {
            Timber.d("handlePostLike: ${ex.message}")
        }
    }
    /**
     * Both post_id and comment_id must parse as Long; either failing skips the store call.
     */
    private fun handleCommentLike(data: Map<String, String>, notificationId: Int) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            val postId = data.getValue("post_id").toLong()
            val commentId = data.getValue("comment_id").toLong()
            notificationsManager.updateTimes(notificationId, userName, userId, postId, commentId)
        } catch (ex: Exception) {
            Timber.d("handleCommentLike: ${ex.message}")
        }
    }

    /**
     * isUserPremium is the value computed in dispatchNotification and is passed through unchanged
     * to updateFlag.
     */
    private fun handleProfileLike(data: Map<String, String>, notificationId: Int, isUserPremium: Boolean) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            notificationsManager.updateFlag(notificationId, userName, userId, isUserPremium)
        } catch (ex: Exception) {
            Timber.d("handleProfileLike: ${ex.message}")
        }
    }

    /**
     * Needs only user_name and user_gender; a missing one skips clearKey.
     */
    private fun handleProfileLikeReflected(data: Map<String, String>, notificationId: Int) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            notificationsManager.clearKey(notificationId, userName, userId)
        } catch (ex: Exception) {
            Timber.d("handleProfileLikeReflected: ${ex.message}")
        }
    }

    /**
     * Reached only for premium users because of the check in onMessageReceived.
     */
    private fun handleProfileVisitor(data: Map<String, String>, notificationId: Int) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            notificationsManager.removeFlagged(notificationId, userName, userId)
        } catch (ex: Exception) {
            Timber.d("handleProfileVisitor: ${ex.message}")
        }
    }

    /**
     * Needs only the two user fields before calling deleteFlagged.
     */
    private fun handleInvitationReceive(data: Map<String, String>, notificationId: Int) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            notificationsManager.deleteFlagged(notificationId, userName, userId)
        } catch (ex: Exception) {
            Timber.d("handleInvitationReceive: ${ex.message}")
        }
    }

    /**
     * Both user fields are read first, so a missing field skips the conversation refresh as well
     * as deleteReply.
     */
    private fun handleInvitationAccept(data: Map<String, String>, notificationId: Int) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            // The conversations repository is told to refresh only while a live thread token is
            // non-blank; deleteReply runs either way.
            if (threadManager.getToken().isNotBlank()) {
                conversationParrotRepository.notifyConversationsChanged()
            }
            notificationsManager.deleteReply(notificationId, userName, userId)
        } catch (ex: Exception) {
            Timber.d("handleInvitationAccept: ${ex.message}")
        }
    }

    /**
     * Same two-field shape as the other profile handlers, ending in deleteByKey.
     */
    private fun handleProfileObserver(data: Map<String, String>, notificationId: Int) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            notificationsManager.deleteByKey(notificationId, userName, userId)
        } catch (ex: Exception) {
            Timber.d("handleProfileObserver: ${ex.message}")
        }
    }

    /**
     * Parses post_id and comment_id as Long before calling updateFlagged; a parse failure is
     * logged and nothing is passed on.
     */
    private fun handleMyPostComment(data: Map<String, String>, notificationId: Int) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            val postId = data.getValue("post_id").toLong()
            val commentId = data.getValue("comment_id").toLong()
            notificationsManager.updateFlagged(notificationId, userName, userId, postId, commentId)
        } catch (ex: Exception) {
            Timber.d("handleMyPostComment: ${ex.message}")
        }
    }

    /**
     * Same fields and parsing as handleMyPostComment, but the values go to insertRange.
     */
    private fun handleMyCommentReply(data: Map<String, String>, notificationId: Int) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            val postId = data.getValue("post_id").toLong()
            val commentId = data.getValue("comment_id").toLong()
            notificationsManager.insertRange(notificationId, userName, userId, postId, commentId)
        } catch (ex: Exception) {
            Timber.d("handleMyCommentReply: ${ex.message}")
        }
    }

    /**
     * Same fields and parsing again, ending in replaceRange.
     */
    private fun handlePostThreadComment(data: Map<String, String>, notificationId: Int) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            val postId = data.getValue("post_id").toLong()
            val commentId = data.getValue("comment_id").toLong()
            notificationsManager.replaceRange(notificationId, userName, userId, postId, commentId)
        } catch (ex: Exception) {
            Timber.d("handlePostThreadComment: ${ex.message}")
        }
    }

    /**
     * Besides the two sender fields, user_id is required and passed as the fourth argument to
     * insertReply.
     */
    private fun handleProposedFriend(data: Map<String, String>, notificationId: Int) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            val proposedUserId = data.getValue("user_id")
            notificationsManager.insertReply(notificationId, userName, userId, proposedUserId)
        } catch (ex: Exception) {
            Timber.d("handleProposedFriend: ${ex.message}")
        }
    }

    private fun handleObservedPost(data: Map<String, String>, notificationId: Int) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            val postId = data.getValue("post_id").toLong()
            // String.toBoolean yields true only for "true" in any letter case; any other text,
            // including an empty string, gives false without throwing.
            val isPublic = data.getValue("private").toBoolean()
            notificationsManager.insertFlagged(notificationId, userName, userId, postId, isPublic)
        } catch (ex: Exception) {
            Timber.d("handleObservedPost: ${ex.message}")
        }
    }

    /**
     * Parses both ids as Long like the other comment handlers, then calls updateRange.
     */
    private fun handleObservedComment(data: Map<String, String>, notificationId: Int) {
        try {
            val userName = data.getValue("user_name")
            val userId = data.getValue("user_gender")
            val postId = data.getValue("post_id").toLong()
            val commentId = data.getValue("comment_id").toLong()
            notificationsManager.updateRange(notificationId, userName, userId, postId, commentId)
        } catch (ex: Exception) {
            Timber.d("handleObservedComment: ${ex.message}")
        }
    }
}
