/*
 * Turns a stored SMS conversation into the row the messages list shows, taking its title, photo
 * and address from the first recipient only.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.adapters.messages.MessageItem
import com.rennevex.parrotone.adapters.messages.SmsMessageItem
import com.rennevex.parrotone.models.clientSms.ConversationWithData

object ConversationWithDataMapper {

    /**
     * The SMS thread's row: named and pictured by the first recipient's contact, else by its
     * address.
     */
    fun map(conversation: ConversationWithData): MessageItem {
        // A conversation with no recipients gives an empty address and title and no photo, rather
        // than failing.
        val recipient = conversation.recipients.firstOrNull()
        val contact = recipient?.contacts?.firstOrNull()?.contact
        val address = recipient?.recipient?.address.orEmpty()
        return SmsMessageItem(
            conversation.conversationId,
            contact?.photoUri.orEmpty(),
            contact?.name ?: address,
            conversation.snippet,
            conversation.date,
            address,
            conversation.read
        )
    }
}
