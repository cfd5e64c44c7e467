/*
 * Incoming text message that passes its fields to MessageItem under view type 3, which
 * ConversationAdapter maps to the incoming text layout and holder.
 */
package com.rennevex.parrotone.items

data class IncomingTextMessage(
    private val _id: String,
    val message: String,
    private var _avatar: String,
    private val _date: Long,
    private val _showDate: Boolean,
    private val _senderId: String,
    private val _subId: Int = -1,
    private val _downloadDate: Long
) : MessageItem(VIEW_TYPE, _subId, _id, _date, _avatar, _showDate, _senderId, _downloadDate)
{

    companion object {
        const val VIEW_TYPE = 3
    }
}
