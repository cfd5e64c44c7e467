/*
 * Carries only a conversation's id with its archived and blocked flags.
 */
package com.rennevex.parrotone.models.clientSms

data class ConversationEntitySync(
    var conversationId: Long = 0,
    val archived: Boolean,
    val blocked: Boolean
)
