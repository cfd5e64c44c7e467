/*
 * Turns MessageItem rows into holders over one shared row layout and forwards every row tap to a
 * single Listener. The view type carried by each item picks the holder: 1 gives SmsViewHolder and
 * 2 gives ParticipantViewHolder. The list starts empty and is replaced only through setItems.
 */
package com.rennevex.parrotone.adapters.messages

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.hachi.parrotone.R

class MessageListAdapter(private val listener: Listener) :
    ItemAdapter<MessageItem, MessageViewHolder>(emptyList()) {

    /**
     * Callbacks get the bound item's fields, and long-click ones also get the holder's adapter
     * position, which the caller can pass back to removeItem or updateItem.
     */
    interface Listener {
        fun onConversationClick(name: String, participantId: String, isParticipantAccountDeleted: Boolean)
        fun onConversationLongClick(participantId: String, position: Int)
        fun onSmsClick(threadId: Long, address: String, name: String)
        fun onSmsLongClick(threadId: Long, position: Int)
    }

    override fun getLayoutRes(viewType: Int): Int = R.layout.message_list_view

    /**
     * Any other view type throws, so a new MessageItem subclass needs its own branch here.
     */
    override fun createViewHolder(view: View, viewType: Int): MessageViewHolder =
        when (viewType) {
            1 -> SmsViewHolder(view, listener)
            2 -> ParticipantViewHolder(view, listener)
            else -> throw IllegalStateException("Unknown viewType  = [$viewType]")
        }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    fun getItem(position: Int): MessageItem? {
        return items.getOrNull(position)
    }

    /**
     * A position at or past the end is ignored. The list is copied before removal, so setItems
     * receives a new list.
     */
    fun updateItem(position: Int) = notifyItemChanged(position)

    fun removeItem(position: Int) {
        if (items.size > position) {
            val list = items.toMutableList()
            list.removeAt(position)
            setItems(list)
        }
    }
}
