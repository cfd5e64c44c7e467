/*
 * Pairs one conversation id with one recipient id as a link.
 */
package com.rennevex.parrotone.models.clientSms

class ConversationRecipientJoin(
        val conversationId: Long,
        val recipientId: Long)
