/*
 * Shows one blocked user as a row with avatar and name, and forwards a tap on the row or its more
 * icon to the listener with the bound user's id.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setOnClick

class BlockedUserViewHolder(itemView: View, private val listener: BlockedListAdapter.BlockedListListener) : AbstractListViewHolder(itemView) {

    private lateinit var item: ParrotBlockedListItem

    /**
     * These handlers are set once per holder and read item only at tap time, so bind must have
     * stored an item before the first tap.
     */
    init {
        itemView.setOnClick {
            listener.onItemOpened(item.userId)
        }
        itemView.findViewById<ImageView>(ViewIds.more_iv).setOnClick {
            listener.onItemMenu(item.userId, itemView)
        }
    }

    /**
     * Only a ParrotBlockedListItem is bound; any other BlockedListItem leaves the views and the
     * stored item as they were.
     */
    override fun bind(item: BlockedListItem) {
        (item as? ParrotBlockedListItem)?.let { blockedUserItem ->
            this.item = blockedUserItem
            itemView.findViewById<ImageView>(ViewIds.avatar_iv).loadAvatar(blockedUserItem.avatar)
            itemView.findViewById<TextView>(ViewIds.name_tv).text = item.title
        }
    }

}
