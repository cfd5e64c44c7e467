/*
 * Holds one incoming movie message with its text, url and thumbnail. The remaining fields are
 * passed up to MessageItem with the fixed view type 5. Equality and hashing cover all ten
 * constructor fields, including those kept only in private copies.
 */
package com.rennevex.parrotone.items

/**
 * _subId defaults to -1. Since _downloadDate follows it with no default, a caller that skips
 * _subId must pass _downloadDate by name.
 */
class IncomingMovieMessage(private val _id: String, val message: String, val url: String, private val _avatar: String, val thumbnail: String, private val _date: Long, private val _showDate: Boolean, private val _senderId: String, private val _subId: Int = -1, private val _downloadDate: Long) : MessageItem(5, _subId, _id, _date, _avatar, _showDate, _senderId, _downloadDate) {

    /**
     * Two messages are equal only when all ten fields match. The type check is on
     * IncomingMovieMessage, so other MessageItem kinds never equal this one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IncomingMovieMessage) return false

        if (_id != other._id) return false
        if (message != other.message) return false
        if (url != other.url) return false
        if (_avatar != other._avatar) return false
        if (thumbnail != other.thumbnail) return false
        if (_date != other._date) return false
        if (_showDate != other._showDate) return false
        if (_senderId != other._senderId) return false
        if (_subId != other._subId) return false
        if (_downloadDate != other._downloadDate) return false

        return true
    }

    /**
     * Mixes the same ten fields as equals with the multiplier 31, so equal messages get equal
     * hashes. _subId enters as its Int value and _showDate as 1 or 0.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + _avatar.hashCode()
        result = 31 * result + thumbnail.hashCode()
        result = 31 * result + _date.hashCode()
        result = 31 * result + (if (_showDate) 1 else 0)
        result = 31 * result + _senderId.hashCode()
        result = 31 * result + _subId
        result = 31 * result + _downloadDate.hashCode()
        return result
    }

    override fun toString(): String {
        return "IncomingMovieMessage(_id=$_id, message=$message, url=$url, _avatar=$_avatar, thumbnail=$thumbnail, _date=$_date, _showDate=$_showDate, _senderId=$_senderId, _subId=$_subId, _downloadDate=$_downloadDate)"
    }

}
