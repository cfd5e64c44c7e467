/*
 * Base for chat message list entries: the type argument is returned as the view type and messageId
 * as the identifier, and the other getters alias constructor values.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.ListItem

abstract class MessageItem(type: Int, val subId: Int, val messageId: String, val date: Long, var avatar: String, var showDate: Boolean, val senderId: String, val downloadDate: Long) : ListItem {

    private val viewType: Int = type
    override fun getViewType(): Int {
        return viewType
    }

    override fun getIdentifier(): String {
        return messageId
    }

    val id: String
        get() = messageId

    val createdAt: Long
        get() = date

    val addedAt: Long
        get() = downloadDate

    val authorId: String
        get() = senderId

    /**
     * Reads the mutable showDate, so later writes to it are seen here.
     */
    val isShowDate: Boolean
        get() = showDate
}
