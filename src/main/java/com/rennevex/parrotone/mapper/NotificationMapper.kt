/*
 * Turns notification DTOs into list items for display. toNotifications runs toNotification on each
 * DTO and keeps only the non-null results, in input order. toNotification resolves the type from
 * kind and drops chat-related types. For non-premium users it swaps ProfileLike for an anonymized
 * upgrade item. Otherwise it fills each field from the DTO, using empty-string, -1 or false
 * defaults.
 */
package com.rennevex.parrotone.mapper

import android.content.Context
import com.rennevex.parrotone.items.NotificationListItem
import com.rennevex.parrotone.models.Gender
import com.rennevex.parrotone.models.NotificationType
import com.rennevex.parrotone.models.NotificationType.ChatInvite
import com.rennevex.parrotone.models.NotificationType.PrivateImageMessage
import com.rennevex.parrotone.models.NotificationType.PrivateMessage
import com.rennevex.parrotone.models.NotificationType.ProfileLike
import com.rennevex.parrotone.models.dto.NotificationDto
import com.rennevex.parrotone.notifications.NotificationDispatcher
import com.rennevex.parrotone.util.ago
import com.hachi.parrotone.R
import java.util.Date

object NotificationMapper {

    fun toNotification(
        from: NotificationDto,
        isPremium: Boolean,
        context: Context
    ): NotificationListItem? {
        // kind is matched against each type's listKey, and a null kind is looked up as an empty
        // string; with no match the method returns null, so the DTO is skipped.
        val type = NotificationType.values().associateBy { it.listKey }[from.kind ?: ""]
            ?: return null

        // Private messages, private image messages and chat invites never produce a list item
        // here.
        if (type == PrivateMessage || type == PrivateImageMessage || type == ChatInvite) return null

        // Non-premium users get a ProfileLike item without the liker's name or avatar, flagged to
        // open premium on click.
        if (type == ProfileLike && !isPremium) {
            return getUpgradeNotification(from, context)
        }

        val id = from.id ?: ""
        val userId = from.fromId ?: ""
        val postId = from.notificationCommentPost?.postId ?: -1L
        val commentId = from.notificationCommentPost?.commentId ?: -1L
        val username = from.userName ?: ""
        val userAvatarUrl = from.userAvatar?.original ?: ""
        // createdAt is passed to ago together with the current time; a null createdAt gives an
        // empty date string.
        val relativeDate = from.createdAt?.ago(Date().time) ?: ""
        // isNotRead holds the negation of unread and is what fills isRead; a missing unread flag
        // gives false.
        val isNotRead = from.unread?.not() ?: false
        val gender = NotificationDispatcher.parseGender(from.gender ?: "")
        val isPrivatePost = from.notificationCommentPost?.isPrivatePost ?: false


        return NotificationListItem(
            id = id,
            userId = userId,
            postId = postId,
            commentId = commentId,
            nickname = username,
            avatar = userAvatarUrl,
            date = relativeDate,
            isRead = isNotRead,
            notificationType = type,
            gender = gender,
            isPrivatePost = isPrivatePost,
            shouldOpenPremiumAfterClick = false
        )
    }

    private fun getUpgradeNotification(
        from: NotificationDto,
        context: Context
    ): NotificationListItem {
        val id = from.id ?: ""
        val userId = from.fromId ?: ""
        val postId = -1L
        val commentId = -1L
        // The nickname is a generic localized string, and the avatar, post, comment and gender
        // values are fixed, so only id, userId, time and unread state come from the DTO.
        val username = context.getString(R.string.notification_profile_like_someone)
        val userAvatarUrl = ""
        val relativeDate = from.createdAt?.ago(Date().time) ?: ""
        val isNotRead = from.unread?.not() ?: false
        val gender = Gender.Male
        val isPrivatePost = false
        return NotificationListItem(
            id = id,
            userId = userId,
            postId = postId,
            commentId = commentId,
            nickname = username,
            avatar = userAvatarUrl,
            date = relativeDate,
            isRead = isNotRead,
            notificationType = ProfileLike,
            gender = gender,
            isPrivatePost = isPrivatePost,
            shouldOpenPremiumAfterClick = true
        )
    }

    fun toNotifications(
        from: List<NotificationDto>,
        isPremium: Boolean,
        context: Context
    ): List<NotificationListItem> {
        val list = mutableListOf<NotificationListItem>()

        from.forEach {
            toNotification(it, isPremium, context)?.let(list::add)
        }

        return list
    }
}
