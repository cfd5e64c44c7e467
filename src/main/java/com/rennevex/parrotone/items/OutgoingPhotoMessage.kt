/*
 * Outgoing photo message model that passes its id, date, avatar, date flag, sender, sub id and
 * download date to MessageItem. The sub id defaults to -1 when the caller gives none.
 */
package com.rennevex.parrotone.items

data class OutgoingPhotoMessage(val _id: String,
                                val photoUrl: String,
                                var _avatar: String,
                                val status: MessageStatus,
                                val _date: Long,
                                val _showDate: Boolean,
                                val _senderId: String,
                                val _subId: Int = -1,
                                val _downloadDate: Long
): MessageItem(2, _subId, _id, _date, _avatar, _showDate, _senderId, _downloadDate)
