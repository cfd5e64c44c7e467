/*
 * An SMS-thread row keyed by the thread id, always built with view type 1 and sms true. Equality
 * compares every constructor field, while hashing uses only the id, and search matches whole words
 * of the name rather than substrings.
 */
package com.rennevex.parrotone.adapters.messages

class SmsMessageItem(
    val id: Long,
    private val _avatar: String,
    private val _name: String,
    private val _snippet: String,
    private val _date: Long,
    val address: String,
    private val _read: Boolean
) : MessageItem(1, _avatar, _name, _snippet, _date, true, _read) {

    /**
     * The thread id is the stable key, the same one SmsViewHolder passes to onSmsClick and
     * onSmsLongClick.
     */
    override fun getIdentifier(): Any = id

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        // An exact class check, so a ParrotMessageItem never equals this.
        if (other?.javaClass != SmsMessageItem::class.java)
            return false

        other as SmsMessageItem
        if (id != other.id)
            return false

        if (_avatar != other._avatar)
            return false

        if (_name != other._name)
            return false

        if (_snippet != other._snippet)
            return false

        if (_date != other._date)
            return false

        if (address != other.address)
            return false

        if (_read != other._read)
            return false

        return true
    }

    /**
     * Hashes the decimal text of id, so equal ids always give equal hashes, as equals requires.
     */
    override fun hashCode() = id.toString().hashCode()

    /**
     * A null or empty query matches everything; otherwise one space-separated word of the name
     * must equal the query ignoring case, so "ann" matches "Ann Lee" but not "Annie".
     */
    override fun matches(query: String?): Boolean {
        if (!query.isNullOrEmpty()) {
            val splitWord = name.split(" ")
            if (splitWord.none { it.equals(query, true) })
                return false
        }
        return true
    }

    override fun compareTo(other: MessageItem) = name.compareTo(other.name)

    override fun toString(): String {
        return "SmsMessageItem(" +
            "id=$id, " +
            "_avatar=$_avatar, " +
            "_name=$_name, " +
            "_snippet=$_snippet, " +
            "_date=$_date, " +
            "address=$address, " +
            "_read=$_read)"
    }
}
