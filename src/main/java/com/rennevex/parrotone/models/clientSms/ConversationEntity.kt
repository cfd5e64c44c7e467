/*
 * A mutable conversation record whose defaults describe an empty, read conversation; the secondary
 * constructor copies all eight fields from a ConversationWithData.
 */
package com.rennevex.parrotone.models.clientSms

data class ConversationEntity(
    var conversationId: Long = 0,
    var archived: Boolean = false,
    var blocked: Boolean = false,
    var count: Int = 0,
    var date: Long = 0,
    var snippet: String = "",
    var read: Boolean = true,
    var me: Boolean = false
) {
    /**
     * This is a field-by-field copy, so any field added above also needs a line here, or it
     * silently keeps its default.
     */
    constructor(conversationWithData: ConversationWithData) : this(
        conversationId = conversationWithData.conversationId,
        archived = conversationWithData.archived,
        blocked = conversationWithData.blocked,
        count = conversationWithData.count,
        date = conversationWithData.date,
        snippet = conversationWithData.snippet,
        read = conversationWithData.read,
        me = conversationWithData.me,
    )
}
