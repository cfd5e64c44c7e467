/*
 * Collapses one user's conversations, keyed by type, into a single message-list item. Name,
 * avatar, user id and the deleted flag come from the Normal conversation when present, otherwise
 * from the Ephemeral one. Snippet and timestamp come only from Normal, while the keys and the read
 * state gather every map entry.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.adapters.messages.MessageItem
import com.rennevex.parrotone.adapters.messages.ParrotMessageItem
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.models.entity.ConversationParrotEntity
import com.rennevex.parrotone.models.entity.ConversationProfileEntity
import com.rennevex.parrotone.text.MessageTextFormatter

object ConversationSummaryMapper: Mapper<Map<ConversationType, Pair<ConversationProfileEntity, ConversationParrotEntity>>, MessageItem> {
    override fun map(from: Map<ConversationType, Pair<ConversationProfileEntity, ConversationParrotEntity>>): MessageItem? {
        // Returns null when the map holds neither a Normal nor an Ephemeral entry.
        val conversationToUse = from[ConversationType.Normal] ?: from[ConversationType.Ephemeral] ?: return null

        val userId = conversationToUse.first.userId
        val imageUrl = conversationToUse.first.url
        val title = conversationToUse.first.userName

        val conversationEntity = from[ConversationType.Normal]?.second
        val latestSnippet = conversationEntity?.snippet ?: ""
        val snippet = MessageTextFormatter.formatSnippet(latestSnippet)
        // With only an Ephemeral conversation, the snippet is formatted from an empty string and
        // the timestamp is -1.
        val timestamp = conversationEntity?.timestamp ?: -1L
        val isSecret = conversationToUse.second.areOtherParticipantsAccountsDeleted
        val keys = mutableMapOf<ConversationType, String>()
        // The item counts as read only if no conversation in the map is unread. For example,
        // Normal read and Ephemeral unread gives false.
        var isRead: Boolean = true
        for (entry in from) {
            keys[entry.key] = entry.value.second.key
            if (entry.value.second.unread) {
                isRead = false
            }
        }

        return ParrotMessageItem(
            participantId = userId,
            isParticipantAccountDeleted = isSecret,
            conversations = keys,
            _name = title,
            _snippet = snippet,
            _date = timestamp,
            _read = isRead,
            _avatar = imageUrl,
        )
    }

}
