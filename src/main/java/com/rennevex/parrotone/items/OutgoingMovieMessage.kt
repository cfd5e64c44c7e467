/*
 * Outgoing movie link message with view type 6. subId defaults to -1, and the underscored values
 * feed the MessageItem constructor.
 */
package com.rennevex.parrotone.items

data class OutgoingMovieMessage(
    val _id: String, val message: String, val url: String,
    val thumbnail: String, var _avatar: String,
    val status: MessageStatus, private val _date: Long, private val _showDate: Boolean, val _senderId: String,
    private val _subId: Int = -1, private val _downloadDate: Long
) : MessageItem(6, _subId, _id, _date, _avatar, _showDate, _senderId, _downloadDate)
