/*
 * Bundles one conversation's fields with its list of recipients, so both can be passed around as
 * one value.
 */
package com.rennevex.parrotone.models.clientSms

data class ConversationWithData(
    var conversationId: Long = 0,
    var archived: Boolean = false,
    var recipients: List<RecipientWithData> = emptyList(),

    var blocked: Boolean = false,
    var count: Int = 0,
    var date: Long = 0,
    var snippet: String = "",
    var read: Boolean = true,
    var me: Boolean = false
) {
    /**
     * Copies each conversation field from the entity one to one; only the recipients come from the
     * separate argument, so the caller must load them first.
     */
    constructor(conversationEntity: ConversationEntity, recipients: List<RecipientWithData>) : this(
        conversationId = conversationEntity.conversationId,
        archived = conversationEntity.archived,
        recipients = recipients,
        blocked = conversationEntity.blocked,
        count = conversationEntity.count,
        date = conversationEntity.date,
        snippet = conversationEntity.snippet,
        read = conversationEntity.read,
        me = conversationEntity.me
    )
}
