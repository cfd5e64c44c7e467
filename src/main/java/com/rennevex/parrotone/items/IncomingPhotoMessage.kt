/*
 * Holds a received photo message. It passes its fields to MessageItem with message type 1, and
 * subId defaults to -1.
 */
package com.rennevex.parrotone.items

data class IncomingPhotoMessage(
    private val _id: String,
    val photoUrl: String,
    private val _avatar: String,
    private val _date: Long,
    private val _showDate: Boolean,
    private val _senderId: String,
    private val _subId: Int = -1,
    private val _downloadDate: Long
) : MessageItem(
    // message type
    1,
    _subId,
    _id,
    _date,
    _avatar,
    _showDate,
    _senderId,
    _downloadDate
)
