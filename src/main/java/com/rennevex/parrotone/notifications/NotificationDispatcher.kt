/*
 * Builds and posts the app's Android notifications and manages their channels. Each social event
 * method picks a NotificationType, formats its localized pattern with MessageFormat from the
 * sender's gender ordinal and name, and passes channel, text, a group key, a summary id and a tap
 * PendingIntent to showNotification. showNotification chooses a posting path by API level: a plain
 * notification below 23, a hand-built InboxStyle stack on 23, and a child plus group summary above
 * 23. Chat messages go through showMessageNotification instead, which rebuilds a MessagingStyle
 * from the conversation's active notification and reposts it under the hash of the conversation
 * tag. Enabled types come from channel importance on API 26+ and from a SharedPreferences list
 * below that.
 */
package com.rennevex.parrotone.notifications

import android.annotation.SuppressLint
import android.app.Notification
import android.app.Notification.VISIBILITY_PRIVATE
import android.app.Notification.VISIBILITY_PUBLIC
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.app.NotificationManager.IMPORTANCE_HIGH
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.app.TaskStackBuilder
import com.rennevex.parrotone.fcm.MessagingBroadcastReceiver
import com.rennevex.parrotone.items.NotificationSettingsItem
import com.rennevex.parrotone.managers.thread.SessionStore
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.models.Gender
import com.rennevex.parrotone.models.NotificationMessage
import com.rennevex.parrotone.models.NotificationType
import com.rennevex.parrotone.repository.ContactsRepository
import com.rennevex.parrotone.repository.ConversationParrotRepository
import com.rennevex.parrotone.text.MessageTextFormatter
import com.rennevex.parrotone.text.preferences.types.NotificationTypePreferences
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivity
import com.rennevex.parrotone.ui.post.details.PostDetailsActivity
import com.rennevex.parrotone.ui.profile.notifications.NotificationsActivity
import com.rennevex.parrotone.util.getColorFromRes
import com.rennevex.parrotone.util.getConversationName
import com.rennevex.parrotone.util.BoolConverter
import com.hachi.parrotone.R
import java.text.MessageFormat
import timber.log.Timber
import kotlin.apply
import kotlin.apply as applyStyle

/**
 * Keeps no mutable fields of its own; the notifications already in the shade and the system's
 * channels are the only state that later calls read back.
 */
class NotificationDispatcher(
    private val context: Context,
    private val userManager: UserManager,
    private val sharedPreferences: SharedPreferences,
    private val permissionManager: FeatureFlags,
    private val fcmManager: ConversationCallbacks,
    private val threadManager: SessionStore,
    private val conversationParrotRepository: ConversationParrotRepository,
    private val contactsRepository: ContactsRepository
) : NotificationStore {

    /**
     * Used for channel lookups and deletions; posting itself goes through
     * NotificationManagerCompat.
     */
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


    /**
     * Premium users see the liker's name and gender ordinal. Everyone else gets a generic
     * placeholder name with Gender.Male's ordinal, so the same pattern fills with anonymous
     * values.
     */
    override fun updateFlag(id: Int, userName: String, gender: String, isCurrentUserPremium: Boolean) {
        val notificationType = NotificationType.ProfileLike
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)

        val message = if (isCurrentUserPremium) {
            MessageFormat.format(
                context.getString(notificationType.notificationMessage),
                parseGender(gender).ordinal,
                userName
            )
        } else {
            MessageFormat.format(
                context.getString(notificationType.notificationMessage),
                Gender.Male.ordinal,
                context.getString(R.string.notification_profile_like_someone)
            )
        }
        // Profile-level events share LIST_GROUP_NAME and summary id 1, so on API 23+ they merge
        // under one summary. No intent is passed, so a tap opens the notifications screen through
        // the default createNotificationsIntent.
        showNotification(channelId, title, message, id, LIST_GROUP_NAME, 1)
    }

    override fun insertRange(id: Int, userName: String, gender: String, parentId: Long, commentId: Long) {
        val notificationType = NotificationType.MyCommentReply
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)
        // Argument 0 of the pattern is the gender ordinal and argument 1 is the user name; the
        // same order is used by every event method below.
        val message = MessageFormat.format(
            context.getString(notificationType.notificationMessage),
            parseGender(gender).ordinal,
            userName
        )
        // The group key and the summary id both come from the parent post, so replies on one post
        // stack together. toInt keeps only the low 32 bits: 4294967297L becomes 1. Two parents can
        // then share a summary id while keeping distinct group keys.
        showNotification(channelId, title, message, id, parentId.toString(), parentId.toInt(), createPostIntent(id, parentId, commentId))
    }

    override fun insertMessage(id: Int, userName: String, gender: String, postId: Long) {
        val notificationType = NotificationType.PostLike
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)
        val message = MessageFormat.format(
            context.getString(notificationType.notificationMessage),
            parseGender(gender).ordinal, userName
        )
        // Post likes open the post itself; commentId takes its default of 0.
        showNotification(channelId, title, message, id, postId.toString(), postId.toInt(), createPostIntent(id, postId))
    }

    /**
     * Registers the app's channels. Calling it again is harmless because ensureChannel returns at
     * once for an existing id, so the importance and visibility given here apply only when a
     * channel is first created. Chat channels get high importance and private lockscreen
     * visibility; the social channels get default importance and public visibility.
     */
    override fun deleteAll() {
        ensureChannel(NotificationType.ProfileObserver, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
        ensureChannel(NotificationType.ProfileLike, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
        ensureChannel(NotificationType.ProfileLikeReflected, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
        ensureChannel(NotificationType.PostLike, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
        ensureChannel(NotificationType.CommentLike, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
        ensureChannel(NotificationType.InvitationReceive, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
        ensureChannel(NotificationType.InvitationAccept, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
        ensureChannel(NotificationType.MyCommentReply, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
        ensureChannel(NotificationType.MyPostComment, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
        ensureChannel(NotificationType.PostThreadComment, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
        ensureChannel(NotificationType.ObservedComment, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
        ensureChannel(NotificationType.ObservedPost, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
        ensureChannel(NotificationType.ProposedFriend, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
        ensureChannel(NotificationType.PrivateMessage, IMPORTANCE_HIGH, VISIBILITY_PRIVATE)
        ensureChannel(NotificationType.PrivateImageMessage, IMPORTANCE_HIGH, VISIBILITY_PRIVATE)
        // The SMS channel is only created while the flag is on; clearExpired also deletes it when
        // the flag is off.
        if (permissionManager.isNotificationsEnabled()) {
            ensureChannel(NotificationType.SmsMessage, IMPORTANCE_HIGH, VISIBILITY_PRIVATE)
        }
        // With no signed-in user, or a non-premium one, the visitor channel is skipped.
        userManager.getCurrentUser()?.let {
            if (it.isPremium) {
                ensureChannel(NotificationType.ProfileVisitor, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
            }
        }
    }

    override fun insertReply(id: Int, userName: String, gender: String, userId: String) {
        // Requests a contacts refresh before posting the friend proposal.
        contactsRepository.fetchContacts()
        val notificationType = NotificationType.ProposedFriend
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)
        val message = MessageFormat.format(
            context.getString(notificationType.notificationMessage),
            parseGender(gender).ordinal,
            userName
        )
        // Friend proposals use their own group name and summary id 2, apart from the id-1 profile
        // group, and a tap opens the contacts tab.
        showNotification(channelId, title, message, id, LIST_PROPOSED_FRIEND_GROUP_NAME, 2, createContactsIntent(id))
    }

    override fun updateTimes(id: Int, userName: String, gender: String, parentId: Long, commentId: Long) {
        val notificationType = NotificationType.CommentLike
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)
        val message = MessageFormat.format(
            context.getString(notificationType.notificationMessage),
            parseGender(gender).ordinal,
            userName
        )
        showNotification(channelId, title, message, id, parentId.toString(), parentId.toInt(), createPostIntent(id, parentId, commentId))
    }

    override fun updateConversation(
        id: Int,
        conversationKey: Pair<ConversationType, String>,
        conversationName: String,
        userName: String,
        timestamp: Long,
        participantId: String
    ) {
        // Image messages pass an empty body. For Normal conversations showMessageNotification
        // shows the type's fixed message string rather than this body, so the empty text is never
        // displayed.
        showMessageNotification(NotificationType.PrivateImageMessage, conversationKey, "", userName, timestamp, conversationName, participantId, id)
    }

    override fun deleteReply(
        id: Int,
        userName: String,
        gender: String,
    ) {
        // Requests a contacts refresh, then posts into the shared profile group like the
        // invitation and like events.
        contactsRepository.fetchContacts()
        val notificationType = NotificationType.InvitationAccept
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)
        val message = MessageFormat.format(
            context.getString(notificationType.notificationMessage),
            parseGender(gender).ordinal,
            userName
        )
        showNotification(channelId, title, message, id, LIST_GROUP_NAME, 1)
    }

    override fun updateFlagged(id: Int, userName: String, gender: String, postId: Long, commentId: Long) {
        val notificationType = NotificationType.MyPostComment
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)
        val message = MessageFormat.format(
            context.getString(notificationType.notificationMessage),
            parseGender(gender).ordinal,
            userName
        )
        // Comments on the user's own post open that post scrolled to commentId, grouped by post
        // id.
        showNotification(channelId, title, message, id, postId.toString(), postId.toInt(), createPostIntent(id, postId, commentId))
    }

    /**
     * Keeps the SMS channel in step with the flag: it is created when the flag is on, and an
     * existing one is deleted when the flag is off. Below API 26 there are no channels, so it does
     * nothing there.
     */
    override fun clearExpired() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val isSmsEnabled = permissionManager.isNotificationsEnabled()
        if (isSmsEnabled) {
            ensureChannel(NotificationType.SmsMessage, IMPORTANCE_HIGH, VISIBILITY_PRIVATE)
        } else if (!isSmsEnabled) {
            notificationManager.getNotificationChannel(NotificationType.SmsMessage.channelId)?.let {
                notificationManager.deleteNotificationChannel(it.id)
            }
        }
    }

    override fun updateRange(id: Int, userName: String, gender: String, parentId: Long, commentId: Long) {
        val notificationType = NotificationType.ObservedComment
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)
        val message = MessageFormat.format(
            context.getString(notificationType.notificationMessage),
            parseGender(gender).ordinal,
            userName
        )
        // Comments on observed posts stack by parent post id, the same way replies and comment
        // likes do.
        showNotification(channelId, title, message, id, parentId.toString(), parentId.toInt(), createPostIntent(id, parentId, commentId))
    }

    /**
     * Only adds the visitor channel for a premium user on API 26+; it removes nothing.
     */
    override fun markAllRead() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        userManager.getCurrentUser()?.let {
            if (it.isPremium) {
                ensureChannel(NotificationType.ProfileVisitor, IMPORTANCE_DEFAULT, VISIBILITY_PUBLIC)
            }
        }
    }

    override fun clearKey(id: Int, userName: String, gender: String) {
        val notificationType = NotificationType.ProfileLikeReflected
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)
        val message = MessageFormat.format(
            context.getString(notificationType.notificationMessage),
            parseGender(gender).ordinal,
            userName
        )
        // Reciprocated profile likes join the shared profile group with summary id 1.
        showNotification(channelId, title, message, id, LIST_GROUP_NAME, 1)
    }

    override fun replaceRange(id: Int, userName: String, gender: String, parentId: Long, commentId: Long) {
        val notificationType = NotificationType.PostThreadComment
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)
        val message = MessageFormat.format(
            context.getString(notificationType.notificationMessage),
            parseGender(gender).ordinal,
            userName
        )
        // Thread comments group by parent post and open the post at the given comment.
        showNotification(channelId, title, message, id, parentId.toString(), parentId.toInt(), createPostIntent(id, parentId, commentId))
    }

    override fun deleteFlagged(
        id: Int,
        userName: String,
        gender: String
    ) {
        // Requests a contacts refresh before showing the received invitation.
        contactsRepository.fetchContacts()
        val notificationType = NotificationType.InvitationReceive
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)
        val message = MessageFormat.format(
            context.getString(notificationType.notificationMessage),
            parseGender(gender).ordinal,
            userName
        )
        showNotification(channelId, title, message, id, LIST_GROUP_NAME, 1)
    }

    override fun deleteByName(conversationKey: String) {
        // Forwards the key to fcmManager.addConversations; nothing is posted or cancelled here.
        fcmManager.addConversations(conversationKey)
    }

    /**
     * hasComment is turned into an int by BoolConverter and fills argument 2 of the pattern, after
     * the gender ordinal and the name.
     */
    override fun insertFlagged(id: Int, userName: String, gender: String, postId: Long, hasComment: Boolean) {
        val notificationType = NotificationType.ObservedPost
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)
        val message = MessageFormat.format(
            context.getString(notificationType.notificationMessage),
            parseGender(gender).ordinal,
            userName,
            BoolConverter.toInt(hasComment)
        )
        // Observed posts open the post without a comment target and group by post id.
        showNotification(channelId, title, message, id, postId.toString(), postId.toInt(), createPostIntent(id, postId))
    }

    override fun deleteByKey(
        id: Int,
        userName: String,
        gender: String
    ) {
        val notificationType = NotificationType.ProfileObserver
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)
        val message = MessageFormat.format(
            context.getString(notificationType.notificationMessage),
            parseGender(gender).ordinal,
            userName
        )
        // Profile observer events go to the shared profile group and the default notifications
        // intent.
        showNotification(channelId, title, message, id, LIST_GROUP_NAME, 1)
    }

    /**
     * Deletes every channel whose id matches no NotificationType with a non-blank channelId. For
     * example, a channel "legacy" that no type names is removed, while channels created by
     * ensureChannel survive.
     */
    override fun clearAll() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        NotificationType.values().filter { it.channelId.isNotBlank() }.let { allowedTypes ->
            notificationManager.notificationChannels.forEach { channel ->
                if (allowedTypes.none { it.channelId == channel.id }) {
                    notificationManager.deleteNotificationChannel(channel.id)
                }
            }
        }
    }

    /**
     * Posted on the visitor channel. If that channel was never created because the user is not
     * premium, the post has no existing channel to attach to on API 26+.
     */
    override fun removeFlagged(id: Int, userName: String, gender: String) {
        val notificationType = NotificationType.ProfileVisitor
        val channelId = notificationType.channelId
        val title = context.getString(notificationType.notificationTitle)
        val message = MessageFormat.format(
            context.getString(notificationType.notificationMessage),
            parseGender(gender).ordinal,
            userName
        )
        showNotification(channelId, title, message, id, LIST_GROUP_NAME, 1)
    }

    override fun insertConversation(
        id: Int,
        conversationKey: Pair<ConversationType, String>,
        conversationName: String,
        userName: String,
        encryptedMessage: String,
        timestamp: Long,
        participantId: String
    ) {
        // Text chat messages pass their body through; for Normal conversations it is prettified by
        // MessageTextFormatter before display.
        showMessageNotification(NotificationType.PrivateMessage, conversationKey, encryptedMessage, userName, timestamp, conversationName, participantId, id)
    }

    /**
     * Reads the stored list (all types if none is stored), adds or removes the toggled type, and
     * writes the list back. add does not check for duplicates, and remove drops only the first
     * match. For a non-premium user ProfileVisitor is filtered out on read, so it is dropped from
     * the saved list.
     */
    override fun insertItem(notificationSettingsItem: NotificationSettingsItem) {
        Timber.d("updateEnableNotifications: $notificationSettingsItem");
        NotificationTypePreferences.set(
            sharedPreferences,
            getEnabledTypesFromPreferences()
                .toMutableList().apply {
                    val currentType = notificationSettingsItem.notificationType
                    if (notificationSettingsItem.isEnable) {
                        add(currentType)
                    } else {
                        remove(currentType)
                    }
                })
    }

    /**
     * On API 26+ the channels are the source of truth, because users can silence them in system
     * settings; below that the list written by insertItem is used.
     */
    override fun getNotificationTypes(): List<NotificationType> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getEnabledTypesFromChannels()
        } else {
            getEnabledTypesFromPreferences()
        }

    /**
     * Turns the enabled types into a filter string. Types with listKeys "a" and "b" give
     * "(kind.eq.a, kind.eq.b)": each entry adds prefix, key and ", ", and dropLast(2) strips the
     * trailing separator. With no keyed types the fixed "(kind.eq.nothing)" is returned.
     */
    override fun getLastKey(): String =
        getNotificationTypes()
            .filter { it.listKey.isNotBlank() }
            .let { types ->
                if (types.isEmpty()) {
                    "(kind.eq.nothing)"
                } else {
                    types.fold("") { acc, type -> "$acc$LIST_KEY_PFX${type.listKey}, " }
                        .dropLast(2)
                        .let { "($it)" }
                }
            }

    /**
     * Below API 26, or when the channel id already exists, it does nothing. Because of this,
     * changing importance or visibility here never alters a channel already installed on a device.
     */
    private fun ensureChannel(notificationType: NotificationType, importance: Int = IMPORTANCE_DEFAULT, lockscreenVisibility: Int = VISIBILITY_PUBLIC) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        if (notificationManager.getNotificationChannel(notificationType.channelId) != null) return

        createChannel(
            channelId = notificationType.channelId,
            name = context.getString(notificationType.channelName),
            description = context.getString(notificationType.channelDescription),
            importance = importance,
            lockscreenVisibility = lockscreenVisibility
        )
    }

    /**
     * id is the individual notification's id, and notificationId is the group summary's id used on
     * API 23+. The three version checks cover below 23, exactly 23 and above 23, so every level
     * takes exactly one path.
     */
    private fun showNotification(channelId: String, title: String, message: String, id: Int, groupName: String, notificationId: Int, intent: PendingIntent = createNotificationsIntent(), category: String = NotificationCompat.CATEGORY_SOCIAL) {
        if (isBelowMarshmallow()) {
            postSimpleNotification(channelId, title, message, id, intent, category)
        } else if (isMarshmallow()) {
            postStackedNotification(groupName, channelId, title, message, id, notificationId, intent, category)
        } else if (isNougatOrLater()) {
            postNougatGroupNotification(channelId, title, message, groupName, id, notificationId, intent, category)
        }
    }

    /**
     * True from API 24 on, since M is 23.
     */
    private fun isNougatOrLater() = Build.VERSION.SDK_INT > Build.VERSION_CODES.M

    private fun isMarshmallow() = Build.VERSION.SDK_INT == Build.VERSION_CODES.M

    private fun isBelowMarshmallow() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

    /**
     * Every channel gets vibration and lights enabled in addition to the given importance and
     * visibility.
     */
    private fun createChannel(channelId: String, name: String, description: String, importance: Int, lockscreenVisibility: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        NotificationChannel(channelId, name, importance).apply {
            this.description = description
            this.lockscreenVisibility = lockscreenVisibility
            enableVibration(true)
            enableLights(true)
        }.also { channel ->
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Posts a single notification under id with no group, so later events with other ids appear
     * separately.
     */
    private fun postSimpleNotification(channelId: String, title: String, message: String, id: Int, intent: PendingIntent, category: String) {
        createBuilder(channelId, intent, category).apply {
            setContentTitle(title)
            setContentText(message)
        }.build().also {
            NotificationManagerCompat.from(context).notify(id, it)
        }
    }

    /**
     * API 23 path, which builds the stack by hand from the group's active notifications.
     */
    private fun postStackedNotification(groupKey: String, channelId: String, contentTitle: String, contentText: String, id: Int, notificationId: Int, intent: PendingIntent, category: String) {
        getActiveNotifications(context, groupKey).let { content ->
            if (content.isEmpty()) {
                createBuilder(channelId, intent, category).apply {
                    setContentTitle(contentTitle)
                    setContentText(contentText)
                    setGroup(groupKey)
                }.build().also {
                    NotificationManagerCompat.from(context).notify(id, it)
                }
            } else {
                // Looks for an earlier summary posted under notificationId among the group's
                // active notifications.
                var notification = content.find { notificationId == it.id }

                // No summary yet: the summary's inbox starts with the text of the group's first
                // active notification plus the new line.
                val builder = if (notification == null) {
                    val style = NotificationCompat.InboxStyle().applyStyle {
                        addLine(content.first().notification.extras.getString(android.app.Notification.EXTRA_TEXT))
                        addLine(contentText)
                        setBigContentTitle(contentTitle)
                        setSummaryText(context.getString(R.string.notifications_click_for_more))
                    }
                    createBuilder(channelId, intent, category).apply {
                        setContentTitle(contentTitle)
                        setContentText(context.getString(R.string.notifications_expand_for_more))
                        setStyle(style)
                    }
                } else {
                    // A summary exists: its inbox lines are read back, a cast that relies on it
                    // having been built with InboxStyle here. At most the last 5 are kept before
                    // the new line is added, so the inbox never holds more than 6. With 8 old
                    // lines, the last 5 plus the new one remain.
                    val existingLinesArray = notification!!.notification.extras.get(android.app.Notification.EXTRA_TEXT_LINES) as Array<CharSequence>
                    var existingLines = if (existingLinesArray.size > 5) {
                        existingLinesArray.takeLast(5).toMutableList()
                    } else {
                        existingLinesArray.toMutableList()
                    }

                    existingLines.add(contentText)
                    val style = NotificationCompat.InboxStyle().applyStyle {
                        setBigContentTitle(contentTitle)
                        setSummaryText(context.getString(R.string.notifications_click_for_more))
                        existingLines.forEach {
                            addLine(it)
                        }
                    }
                    createBuilder(channelId, intent, category).apply {
                        setContentTitle(contentTitle)
                        setContentText(context.getString(R.string.notifications_expand_for_more))
                        setStyle(style)
                    }
                }

                // In this branch only the summary is posted, under notificationId, so it replaces
                // the previous summary. The new event appears solely as an inbox line, with no
                // separate child notification.
                builder.apply {
                    setGroup(groupKey)
                    setGroupSummary(true)
                }.build().also {
                    NotificationManagerCompat.from(context).notify(notificationId, it)
                }
            }
        }
    }

    /**
     * Posts the event as a child under id with BigTextStyle, then a group summary under
     * notificationId. Its inbox holds only the latest text, so each call overwrites the previous
     * summary while the children accumulate.
     */
    private fun postNougatGroupNotification(groupChannelId: String, contentTitle: String, contentText: String, groupKey: String, id: Int, notificationId: Int, intent: PendingIntent, category: String) {
        createBuilder(groupChannelId, intent, category).apply {
            val style = NotificationCompat.BigTextStyle().applyStyle {
                setBigContentTitle(contentTitle)
                bigText(contentText)
            }
            setStyle(style)
            setContentText(contentText)
            setGroup(groupKey)
        }.build().also { groupNotification ->
            createBuilder(groupChannelId, intent, category).apply {
                val summaryStyle = NotificationCompat.InboxStyle().applyStyle {
                    addLine(contentText)
                }
                setStyle(summaryStyle)
                setGroup(groupKey)
                setGroupSummary(true)
            }.build().also { summaryNotification ->
                NotificationManagerCompat.from(context).run {
                    notify(id, groupNotification)
                    notify(notificationId, summaryNotification)
                }
            }
        }
    }

    private fun showMessageNotification(
        type: NotificationType,
        conversationKey: Pair<ConversationType, String>,
        message: String,
        nickCompanyName: String,
        timestamp: Long,
        conversationName: String,
        participantId: String,
        id: Int
    ) {
        // With no signed-in user, or a user without an id, nothing is fetched or posted.
        val currentUser = userManager.getCurrentUser() ?: return
        val isPremiumUser = currentUser.isPremium
        val myId = currentUser.id ?: return
        val myNickName = currentUser.getNickOrCompanyName()
        // When the sender is the current user, the message is attributed to "me" and the default
        // sound and vibration are skipped.
        val isMe = myId == participantId

        val tag = conversationKey.second

        // The conversation is fetched before the threadManager check, so the fetch still happens
        // when the notification is suppressed.
        conversationParrotRepository.fetchConversation(conversationKey)

        // While threadManager reports enabled, no notification is posted at all.
        if (threadManager.isEnabled()) {
            return
        }

        // Ephemeral chats hide sender content behind fixed strings, and any other conversation
        // type gets empty title and text.
        var (title, text) = when (conversationKey.first) {
            ConversationType.Normal -> {
                context.getString(type.notificationTitle) to if (type == NotificationType.PrivateMessage) {
                    MessageTextFormatter.getPrettifiedMessageBody(message)
                } else {
                    context.getString(type.notificationMessage)
                }
            }
            ConversationType.Ephemeral -> {
                context.getString(R.string.notification_ephemeral_private_chat_title) to context.getString(R.string.notification_ephemeral_private_chat_message)
            }
            else -> "" to ""
        }

        // Two Person objects keyed by user ids: the MessagingStyle belongs to "me", and incoming
        // lines are attributed to the participant.
        val me = Person.Builder().apply {
            setName(context.getString(R.string.channel_chat_message_my_message))
            setKey(myId)
        }.build()
        val person = Person.Builder().apply {
            setName(nickCompanyName)
            setKey(participantId)
        }.build()
        var messagingStyle = NotificationCompat.MessagingStyle(me).applyStyle {
            setGroupConversation(true)
        }

        // countMessages counts the previous messages plus the new one, and messageCount is its
        // display form used as the subtext.
        var countMessages = 1

        var messageCount = "1"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Carry over the last messages of the conversation's active notification
            getActiveNotifications(context, tag).firstOrNull()?.notification?.also { notification ->
                val allMessages: List<Bundle> = notification.extras.getParcelableArray(android.app.Notification.EXTRA_MESSAGES)?.map {
                    // Each stored message Bundle is rebuilt into text, timestamp and person by
                    // NotificationMessage.
                    it as Bundle
                } ?: emptyList()

                // Counts every message held by the old notification, even though only five are
                // replayed below.
                countMessages = allMessages.size + 1

                // At most five earlier messages are replayed, so the rebuilt notification shows up
                // to six.
                allMessages.takeLast(5).forEach {
                    with(NotificationMessage(it)) {
                        messagingStyle.addMessage(this.text, this.timestamp, this.person)
                    }
                }

                // Once earlier messages exist, the per-type title is replaced by the generic "new
                // messages" title.
                title = context.getString(R.string.channel_chat_messages_new)

                messageCount = (countMessages).let {
                    // Counts below 7 show as is; from 7 on the string becomes one less with a
                    // plus. For example 4 gives "4", 7 gives "6+" and 11 gives "10+".
                    if (it < 7) it.toString() else (it - 1).toString() + "+"
                }
            }
        }
        messagingStyle.addMessage(text, timestamp, if (isMe) {
            me
        } else {
            person
        })
        messagingStyle.setConversationTitle(title)
        // The tap intent opens this participant's conversation; the name passed is derived from
        // conversationName with the current user's nick.
        val contentIntent = createConversationIntent(participantId, conversationName.getConversationName(myNickName), conversationKey.first, id)
        // Only premium users in Normal conversations get an inline reply action.
        val replyAction = if (isPremiumUser && conversationKey.first == ConversationType.Normal) {
            createReplyAction(myId, myNickName, conversationName, conversationKey, participantId, contentIntent)
        } else {
            null
        }
        // Messages use the type's channel with high priority and private visibility. Passing isMe
        // as showAlert skips the default sound and vibration for the user's own messages.
        val builder = createBuilder(type.channelId, contentIntent, NotificationCompat.CATEGORY_MESSAGE, NotificationCompat.PRIORITY_HIGH, NotificationCompat.VISIBILITY_PRIVATE, isMe).apply {
            setStyle(messagingStyle)
            setGroup(tag)

            // The count subtext is limited to API 23+, the same levels where earlier messages are
            // carried over.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setSubText(messageCount)
            }

            if (replyAction != null) {
                addAction(replyAction)
            }
        }

        // Posting under the tag's hash makes each conversation replace its own notification; two
        // tags with equal hash codes would replace each other.
        NotificationManagerCompat.from(context).run {
            notify(tag.hashCode(), builder.build())
        }
    }

    /**
     * Shared builder for every notification: app icon, tap intent, tint color, category, priority,
     * visibility and auto-cancel. DEFAULT_ALL sound, vibration and lights are added unless
     * showAlert is true.
     */
    private fun createBuilder(channelId: String, intent: PendingIntent, category: String, priority: Int = NotificationCompat.PRIORITY_DEFAULT, visibility: Int = NotificationCompat.VISIBILITY_PUBLIC, showAlert: Boolean = false): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.ic_parrot_logo)
            setContentIntent(intent)
            setColor(context.getColorFromRes(R.color.sms_notification_color))
            setCategory(category)
            setPriority(priority)
            setVisibility(visibility)
            setAutoCancel(true)
            if (!showAlert) {
                setDefaults(Notification.DEFAULT_ALL)
            }
        }
    }

    /**
     * Builds the inline reply action. The typed text is stored under the RemoteInput key
     * "extra.REPLY".
     */
    private fun createReplyAction(myId: String, myNickName: String, conversationName: String, conversationKey: Pair<ConversationType, String>, participantId: String, intent: PendingIntent): NotificationCompat.Action {
        val replyLabel = context.getString(R.string.notifications_reply_label)
        val remoteInput: RemoteInput = RemoteInput.Builder("extra.REPLY").run {
            setLabel(replyLabel)
            build()
        }

        val replyIntent = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val receiverIntent = MessagingBroadcastReceiver.createReplyIntent(
                context = context,
                currentUserId = myId,
                currentUserName = myNickName,
                conversationName = conversationName,
                conversationKey = conversationKey,
                participantId = participantId
            )

            // The conversation tag's hash is the request code, so each conversation keeps its own
            // reply PendingIntent, updated with that conversation's latest extras.
            PendingIntent.getBroadcast(context, conversationKey.second.hashCode(), receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            // Below API 24 the action falls back to opening the conversation through the given
            // content intent.
            intent
        })

        // The action has no icon, no system-generated reply suggestions, and the semantic reply
        // action set.
        return NotificationCompat.Action.Builder(0, replyLabel, replyIntent).run {
            addRemoteInput(remoteInput)
            setAllowGeneratedReplies(false)
            setShowsUserInterface(true)
            setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
            build()
        }
    }

    /**
     * A type counts as enabled only if its channel exists and its importance is not
     * IMPORTANCE_NONE; a type whose channel was never created is excluded. ProfileVisitor is
     * dropped unless the user is premium. This is reached only on API 26+, where channel lookups
     * exist.
     */
    private fun getEnabledTypesFromChannels(): List<NotificationType> {
        val userIsPremium = userManager.getCurrentUser()
            ?.isPremium
            ?: false

        return NotificationType.values()
            .filter { userIsPremium || it != NotificationType.ProfileVisitor }
            .filter {
                notificationManager.getNotificationChannel(it.channelId)
                    ?.let { channel -> channel.importance != NotificationManager.IMPORTANCE_NONE } == true
            }
    }

    /**
     * With nothing stored every type counts as enabled, and ProfileVisitor is still removed for
     * non-premium or signed-out users.
     */
    private fun getEnabledTypesFromPreferences(): List<NotificationType> {
        val userIsPremium = userManager.getCurrentUser()
            ?.isPremium
            ?: false

        return NotificationTypePreferences.get(sharedPreferences)
            .let { it ?: NotificationType.values().toList() }
            .filter { userIsPremium || it != NotificationType.ProfileVisitor }
    }

    /**
     * Back stack is the main screen on the wall tab, then the post details. The request code is
     * the notification id with FLAG_CANCEL_CURRENT, so a newer notification with the same id
     * cancels the older PendingIntent.
     */
    private fun createPostIntent(id: Int, postId: Long, commentId: Long = 0): PendingIntent {
        return TaskStackBuilder.create(context).apply {
            addNextIntent(MainActivity.createIntent(context, false, MainActivity.StartPosition.Wall))
            addNextIntent(
                PostDetailsActivity.Navigator.createIntent(
                    context,
                    postId,
                    commentId
                )
            )
        }
            .getPendingIntent(id, PendingIntent.FLAG_CANCEL_CURRENT)!!
    }

    /**
     * MainActivity's parent stack sits under the conversation, so pressing back from the
     * conversation lands in the main screen.
     */
    private fun createConversationIntent(participantId: String, nickCompanyName: String, conversationType: ConversationType, id: Int): PendingIntent {
        return TaskStackBuilder.create(context).apply {
            addNextIntentWithParentStack(Intent(context, MainActivity::class.java))
            addNextIntent(ParrotConversationActivity.newIntent(context, participantId, nickCompanyName, conversationType))
        }.getPendingIntent(id, PendingIntent.FLAG_CANCEL_CURRENT)!!
    }

    /**
     * Every caller shares request code 0 with FLAG_UPDATE_CURRENT, so one PendingIntent for the
     * notifications screen is reused.
     */
    private fun createNotificationsIntent(): PendingIntent {
        return TaskStackBuilder.create(context).apply {
            addNextIntentWithParentStack(Intent(context, NotificationsActivity::class.java))
        }.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)!!
    }

    /**
     * Opens the main screen on the contacts tab, keyed by the notification id.
     */
    private fun createContactsIntent(id: Int): PendingIntent {
        return TaskStackBuilder.create(context).apply {
            addNextIntent(MainActivity.createIntent(context, false, MainActivity.StartPosition.Contacts))
        }.getPendingIntent(id, PendingIntent.FLAG_CANCEL_CURRENT)!!
    }

    /**
     * Matches on the notification's group key; notifications without a group never match a tag.
     */
    private fun getActiveNotifications(context: Context, tag: String): List<StatusBarNotification> {
        return getAllActiveNotifications(context).filter {
            it.notification.group == tag
        }
    }

    /**
     * activeNotifications exists only from API 23, and both callers reach this only on 23 or
     * later.
     */
    @SuppressLint("ServiceCast")
    private fun getAllActiveNotifications(context: Context): Array<StatusBarNotification> {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).also {
            return it.activeNotifications
        }
    }

    companion object {
        /**
         * Prefix put before each listKey when getLastKey builds its filter string.
         */
        const val LIST_KEY_PFX = "kind.eq."

        /**
         * Group key shared by the profile-level events, paired with summary id 1.
         */
        private const val LIST_GROUP_NAME = "notificationListGroupName"

        /**
         * Group key for friend proposals, paired with summary id 2.
         */
        const val LIST_PROPOSED_FRIEND_GROUP_NAME = "notificationProposedFriendGroupName"

        /**
         * Matching is exact and case-sensitive: "female" and "male" map directly, while "Female",
         * an empty string or any other value becomes Other.
         */
        fun parseGender(gender: String): Gender = when (gender) {
            "female" -> Gender.Female
            "male" -> Gender.Male
            else -> Gender.Other
        }
    }

}
