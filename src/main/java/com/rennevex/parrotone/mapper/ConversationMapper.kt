/*
 * Converts a conversation from the API into a database entity. It returns null when the key, the
 * participant count, the title or the name derived from the title is missing, and other absent
 * fields become false, 0 or empty strings. The current user from userManager decides which party
 * counts as the recipient and which name is removed from the title.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.models.ConversationApi
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.models.entity.ConversationParrotEntity
import com.rennevex.parrotone.util.getConversationName

object ConversationMapper {

    fun toEntity(
        conversation: ConversationApi,
        userManager: UserManager,
        conversationType: ConversationType
    ): ConversationParrotEntity? {
        val key = conversation.key ?: return null
        val participantsCount = conversation.participantsCount ?: return null
        val unread = conversation.unread ?: false
        val userId = userManager.getCurrentUser()?.id
        // Picks whichever of sender and recipient is not the current user. With no current user,
        // userId is null, so a non-null senderId is chosen.
        val recipientId = if (conversation.senderId == userId) {
            conversation.recipientId
        } else {
            conversation.senderId
        }
        // Only conversations with two or fewer participants get an avatar, taken from the other
        // party's p40 image, and larger groups store null.
        val avatar = if (participantsCount <= 2) {
            conversation.participants?.find { it.userId == recipientId }?.avatar?.p40
        } else {
            null
        }
        val title = conversation.title ?: return null
        val nameWithoutMe = title.getConversationName(
            userManager.getCurrentUser()?.getNickOrCompanyName() ?: ""
        ) ?: return null
        // This is true when no other participant has isUserDeleted exactly false, so a null flag
        // counts as deleted and an empty list of others gives true. A null participants list gives
        // false.
        val otherParticipantsDeleted =  conversation.participants
            ?.filter { it.userId != userId }
            ?.none { it.isUserDeleted == false }
            ?: false
        val timestamp = conversation.timestamp ?: 0L
        val recipientIdForDb = conversation.recipientId ?: ""
        val senderIdForDb = conversation.senderId ?: ""
        val snippet = conversation.snippet ?: ""
        val topic = conversation.notificationTopic ?: ""

        return ConversationParrotEntity(
            key = key,
            unread = unread,
            timestamp = timestamp,
            snippet = snippet,
            participantsCount = participantsCount,
            notificationTopic = topic,
            title = nameWithoutMe,
            senderId = senderIdForDb,
            recipientId = recipientIdForDb,
            avatar = avatar,
            areOtherParticipantsAccountsDeleted = otherParticipantsDeleted,
            conversationType = conversationType
        )
    }

}
