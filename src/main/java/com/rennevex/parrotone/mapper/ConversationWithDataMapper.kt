package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.adapters.messages.MessageItem
import com.rennevex.parrotone.adapters.messages.SmsMessageItem
import com.rennevex.parrotone.models.clientSms.ConversationWithData
import com.rennevex.parrotone.models.clientSms.RecipientEntity

/**
 * Turns an SMS thread into its row on the conversation list: named and pictured after its first
 * recipient (the contact's name and photo, else the address).
 */
object ConversationWithDataMapper {
    fun map(from: ConversationWithData): MessageItem {
        val recipient = from.recipients.firstOrNull()
        return SmsMessageItem(
            id = from.conversationId,
            _avatar = from.recipients.firstNotNullOfOrNull { it.contacts?.firstOrNull { c -> !c.contact.photoUri.isNullOrEmpty() } }
                ?.contact?.photoUri ?: "",
            _name = RecipientEntity.getDisplayName(recipient),
            _snippet = from.snippet,
            _date = from.date,
            address = recipient?.recipient?.address ?: "",
            _read = from.read
        )
    }
}
