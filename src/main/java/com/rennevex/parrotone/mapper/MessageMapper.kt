/*
 * Decides which MessageBuilder turns a FirebaseMessage into a MessageItem. It compares the sender
 * with the current user, then looks up the sender's avatar URL among the conversation profiles.
 * After that it picks the text, photo or link form from which of image_url and content are blank.
 * Each item gets the time of mapping as its download time.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.items.MessageItem
import com.rennevex.parrotone.items.MessageStatus
import com.rennevex.parrotone.models.FirebaseMessage
import com.rennevex.parrotone.models.entity.ConversationProfileEntity

object MessageMapper {

    fun toMessage(
        firebaseMessage: FirebaseMessage,
        currentUserId: String?,
        profiles: List<ConversationProfileEntity>,
        key: String,
        messageStatus: MessageStatus
    ): MessageItem? {
        // Define whether the message is ours or not
        val isMessageFromUser = isSameUser(currentUserId, firebaseMessage.sender_id) ?: return null

        // Profiles are matched by userId; if several match the first one wins, and with no match
        // or a null url the avatar is an empty string.
        val profileUrl = findProfileUrl(profiles, firebaseMessage.sender_id)

        // A sender equal to the current user goes to buildReceivedMessage, which uses the Outgoing
        // builders; any other sender goes to buildSentMessage and the Incoming builders.
        return if (isMessageFromUser) {
            buildReceivedMessage(firebaseMessage, profileUrl, key, messageStatus)
        } else {
            buildSentMessage(firebaseMessage, profileUrl, key, messageStatus)
        }
    }

    private fun findProfileUrl(
        profiles: List<ConversationProfileEntity>,
        authorId: String?
    ): String =
        profiles.firstOrNull { it.userId == authorId }?.url ?: ""

    /**
     * Plain equality, so a null current user and a null sender_id also count as the same user.
     */
    private fun isSameUser(currentUserId: String?, senderId: String?): Boolean? {
        return currentUserId == senderId
    }

    private fun buildReceivedMessage(
        message: FirebaseMessage,
        senderAvatar: String,
        key: String,
        messageStatus: MessageStatus,
    ): MessageItem? {
        return when {

            // Branch order matters: a message with both image_url and content blank takes the text
            // branch, and one with neither blank falls through to the link builder.
            message.image_url.isBlank() -> {
                MessageBuilder.OutgoingTextBuilder.build(message, senderAvatar, key, messageStatus, System.currentTimeMillis())
            }
            message.content.isBlank() -> {
                MessageBuilder.OutgoingImageBuilder.build(message, senderAvatar, key, messageStatus, System.currentTimeMillis())
            }
            else -> {
                MessageBuilder.LinkBuilder.build(message, senderAvatar, key, messageStatus, System.currentTimeMillis())
            }
        }
    }

    private fun buildSentMessage(
        message: FirebaseMessage,
        senderAvatar: String,
        key: String,
        messageStatus: MessageStatus,
    ): MessageItem? {
        return when {
            // Same branch order as for the current user's messages, but it yields the Incoming
            // item types.
            message.image_url.isBlank() -> {
                MessageBuilder.TextBuilder.build(message, senderAvatar, key, messageStatus,System.currentTimeMillis() )
            }
            message.content.isBlank() -> {
                MessageBuilder.PhotoBuilder.build(message, senderAvatar, key, messageStatus,System.currentTimeMillis() )
            }
            else -> {
                MessageBuilder.WebLinkBuilder.build(message, senderAvatar, key, messageStatus,System.currentTimeMillis() )
            }
        }
    }
}
