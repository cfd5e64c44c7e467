/*
 * Sealed base for message-list rows: subclasses fix the view type and the sms flag and supply the
 * shown fields, which the adapter and holders read back.
 */
package com.rennevex.parrotone.adapters.messages

import com.rennevex.parrotone.contacts.adapter.ListItem
import com.rennevex.parrotone.base.SearchViewModel

sealed class MessageItem(
    private val viewType: Int,
    val avatar: String,
    val name: String,
    val snippet: String,
    val date: Long,
    private val sms: Boolean,
    private val read: Boolean
) : ListItem, SearchViewModel.Searchable<MessageItem> {

    val isSms: Boolean
        get() = this.sms

    val isRead: Boolean
        get() = this.read

    /**
     * The adapter's createViewHolder switches on this value, 1 for SMS rows and 2 for participant
     * rows.
     */
    override fun getViewType() = viewType
}
