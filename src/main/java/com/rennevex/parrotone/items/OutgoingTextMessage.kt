package com.rennevex.parrotone.items

/**
 * The outgoing message model class.
 *
 * @see MessageItem
 *
 * @property message The message text.
 */
data class OutgoingTextMessage(val _id: String,
                               val message: String,
                               var _avatar: String,
                               val status: MessageStatus,
                               val _date: Long,
                               var _showDate: Boolean,
                               val _senderId: String,
                               val _subId: Int = -1,
                               val _downloadDate: Long
): MessageItem(4, _subId, _id, _date, _avatar, _showDate, _senderId, _downloadDate)
