/*
 * Stores conversations together with their messages, recipients and the join rows that link
 * recipients to conversations, and reads them back as ConversationWithData. Writes go through
 * insertConversationWithRecipients for one conversation or insertConversationsBatch for many; both
 * set each recipient's creatorId from its first linked contact before inserting it. Reads fetch
 * conversation rows first and then run a separate recipient query for each conversation.
 */
package com.rennevex.parrotone.database.dao

import androidx.lifecycle.LiveData
import com.rennevex.parrotone.models.clientSms.ConversationEntity
import com.rennevex.parrotone.models.clientSms.ConversationEntitySync
import com.rennevex.parrotone.models.clientSms.ConversationRecipientJoin
import com.rennevex.parrotone.models.clientSms.ConversationWithData
import com.rennevex.parrotone.models.clientSms.MessageEntity
import com.rennevex.parrotone.models.clientSms.RecipientEntity
import com.rennevex.parrotone.models.clientSms.RecipientWithData

abstract class ConversationDao : BaseDao<ConversationEntity?> {
    abstract fun insertMessages(messages: List<MessageEntity?>?)

    abstract fun insertRecipients(vararg recipients:RecipientEntity?)

    abstract fun insertConversationRecipientJoins(vararg joins:ConversationRecipientJoin?)

    abstract fun insertConversation(converstations: ConversationEntity)

    open fun insertConversationWithRecipients(
        conversation: ConversationWithData,
        recipients: List<RecipientWithData>
    ) {
        insertConversation(ConversationEntity(conversation))

        for (recipientWithData in recipients) {
            // The recipient's creator is the first linked contact, if any
            val contactId = recipientWithData.contacts?.firstOrNull()?.contact?.contactId
            // A RecipientWithData without a recipient is skipped, join included. apply sets
            // creatorId on the caller's own RecipientEntity object, so the caller sees the change;
            // with no contacts, creatorId becomes null.
            recipientWithData.recipient?.let {
                insertRecipients(it.apply { creatorId = contactId })
                insertConversationRecipientJoins(
                    ConversationRecipientJoin(conversation.conversationId, it.recipientId)
                )
            }
        }
    }


    @Synchronized
    open fun insertConversationsBatch(
        messages: List<MessageEntity?>,
        recipients: List<RecipientWithData>,
        conversations: List<Pair<ConversationWithData, List<RecipientWithData>>>
    ) {
        insertMessages(messages)
        for (recipientWithData in recipients) {
            val contactId = recipientWithData.contacts?.firstOrNull()?.contact?.contactId
            recipientWithData.recipient?.let {
                insertRecipients(it.apply { creatorId = contactId })
            }
        }
        // Example: conversation 7 with r1 (contacts c5, c9) and r2 (no contacts) stores
        // r1.creatorId as c5's contactId and r2.creatorId as null, plus joins (7, r1) and (7, r2);
        // recipients1 is that conversation's own list, separate from the top-level recipients.
        for ((conversation, recipients1) in conversations) {
            insertConversation(ConversationEntity(conversation))

            for (recipientWithData in recipients1) {
                val contactId = recipientWithData.contacts?.firstOrNull()?.contact?.contactId
                recipientWithData.recipient?.let {
                    insertRecipients(it.apply { creatorId = contactId })
                    insertConversationRecipientJoins(
                        ConversationRecipientJoin(conversation.conversationId, it.recipientId)
                    )
                }
            }
        }
    }

    abstract fun deleteConversations(conversationIds: List<Long?>?)

    abstract fun getConversationSyncs(): List<ConversationEntitySync?>?

    abstract fun getAllConversationsLiveData(): LiveData<List<ConversationEntity?>>

    abstract fun getAllConversations(): List<ConversationEntity>

    abstract fun observeConversations(): LiveData<List<ConversationEntity?>?>

    abstract fun getConversationsLiveData(withData: Boolean = false): LiveData<List<ConversationEntity?>?>

    abstract fun getConversationById(conversationId: Long): ConversationEntity?

    open fun getConversationWithData(conversationId: Long): ConversationWithData? {
        // Returns null when no row has that id; otherwise the recipients come from a second query
        // keyed by the row's conversationId.
        return getConversationById(conversationId)?.let {
            ConversationWithData(it, getRecipientsWithData(it.conversationId))
        }
    }

    open fun getConversationsWithData(): List<ConversationWithData> {
        val conversationsWithData = mutableListOf<ConversationWithData>()

        // One query for the conversations plus one getRecipientsWithData per conversation, so 50
        // conversations cost 51 queries; the result keeps the order of getAllConversations.
        val conversations = getAllConversations()
        conversations.forEach { conversation ->
            val recipients = getRecipientsWithData(conversation.conversationId)
            conversationsWithData.add(
                ConversationWithData(conversation, recipients)
            )
        }

        return conversationsWithData
    }

    abstract fun getRecipientsWithData(conversationId: Long): List<RecipientWithData>

    abstract fun markConversationsUnread(ids: List<Long?>?)

    abstract fun markConversationsRead(ids: List<Long?>?)

    abstract fun deleteConversationsByIds(conversationIds: List<Long?>?)

    abstract fun deleteAllMessages()

    abstract fun deleteAllRecipients()

    abstract fun deleteAllConversations()
}
