/*
 * A messenger-conversation row keyed by participantId, always built with view type 2 and sms
 * false. Equality compares every constructor field, while getIdentifier and hashCode use only
 * participantId, so equal items always hash alike.
 */
package com.rennevex.parrotone.adapters.messages

import com.rennevex.parrotone.models.ConversationType

class ParrotMessageItem(
    val participantId: String,
    val isParticipantAccountDeleted: Boolean,
    private val conversations: Map<ConversationType, String>,
    private val _avatar: String,
    private val _name: String,
    private val _snippet: String,
    private val _date: Long,
    private val _read: Boolean
) : MessageItem(2, _avatar, _name, _snippet, _date, false, _read) {

    /**
     * The stable key for this row, shared by items for the same participant even when other fields
     * differ.
     */
    override fun getIdentifier(): Any = participantId

    /**
     * Every field counts here, so a new snippet, date or read flag makes two items with the same
     * participantId unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        // An exact class check, so an SmsMessageItem is never equal to this even with matching
        // fields.
        if (other?.javaClass != ParrotMessageItem::class.java)
            return false

        other as ParrotMessageItem
        if (participantId != other.participantId)
            return false

        if (isParticipantAccountDeleted != other.isParticipantAccountDeleted)
            return false

        if (conversations != other.conversations)
            return false

        if (_avatar != other._avatar)
            return false

        if (_name != other._name)
            return false

        if (_snippet != other._snippet)
            return false

        if (_date != other._date)
            return false

        if (_read != other._read)
            return false

        return true
    }

    /**
     * Consistent with equals because equal items must share participantId.
     */
    override fun hashCode() = participantId.hashCode()

    /**
     * A null or empty query matches every row; otherwise any case-insensitive substring of the
     * name matches, for example "ann" matches "Joanna".
     */
    override fun matches(query: String?): Boolean {
        if (query.isNullOrEmpty() || name.contains(query, ignoreCase = true))
            return true

        return false
    }

    /**
     * Plain String ordering is case-sensitive, so "bob" sorts after "Zed".
     */
    override fun compareTo(other: MessageItem) = name.compareTo(other.name)

    override fun toString(): String {
        return "ParrotMessageItem(" +
            "participantId=$participantId, " +
            "isParticipantAccountDeleted=$isParticipantAccountDeleted, " +
            "conversations=$conversations, " +
            "_avatar=$_avatar, " +
            "_name=$_name, " +
            "_snippet=$_snippet, " +
            "_date=$_date, " +
            "_read=$_read)"
    }
}
