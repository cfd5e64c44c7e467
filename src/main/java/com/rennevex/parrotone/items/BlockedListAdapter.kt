/*
 * Adapts blocked-list rows into two row kinds. View type 0 gets the SMS blocked layout and an
 * SmsViewHolder, and type 1 gets the other blocked layout and a BlockedUserViewHolder. Both
 * holders receive the same listener, so row actions come back through BlockedListListener. The
 * adapter starts with an empty list.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.hachi.parrotone.R

class BlockedListAdapter(private val listener: BlockedListListener)
    : ItemAdapter<BlockedListItem, AbstractListViewHolder>(listOf()) {

    /**
     * Any view type other than 0 or 1 throws. A new BlockedListItem view type therefore needs a
     * case both here and in createViewHolder.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            0                                       -> R.layout.list_item_sms_blocked
            1                                       -> R.layout.list_item_parrot_blocked
            else                                    -> throw Throwable("Unknown view type = [$viewType]")
        }
    }

    @Suppress("ThrowableNotThrown")
    override fun createViewHolder(view: View, viewType: Int): AbstractListViewHolder {
        // Must stay in step with getLayoutRes, because the view passed here was inflated from the
        // layout chosen there for the same type.
        return when (viewType) {
            0                                       -> SmsViewHolder(view, listener)
            1                                       -> BlockedUserViewHolder(view, listener)
            else                                    -> throw Throwable("Unknown view type = [$viewType]")
        }
    }

    interface BlockedListListener {

        fun onItemMenu(userId: String, anchorView: View)

        fun onItemLongPress(itemId: Long, anchorView: View)

        fun onItemOpened(userId: String)

        fun onItemRemoved(itemId: Long)
    }
}
