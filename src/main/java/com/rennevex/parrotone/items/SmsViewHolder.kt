/*
 * Binds a blocked SMS entry to a row with its avatar and title and ignores other entry kinds. A
 * row click reports the id to onItemRemoved, while the more icon reports it to onItemLongPress
 * together with the row view.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setOnClick

class SmsViewHolder(view: View,
                    private val listener: BlockedListAdapter.BlockedListListener) : AbstractListViewHolder(view) {

  private lateinit var item: SmsBlockedListItem

  init {
    itemView.setOnClick {
      listener.onItemRemoved(item.id)
    }

    itemView.findViewById<ImageView>(ViewIds.sms_more_iv).setOnClick {
      listener.onItemLongPress(item.id, itemView)
    }
  }

  override fun bind(item: BlockedListItem) {
    // Other kinds return early and keep the last stored entry.
    if (item !is SmsBlockedListItem) return

    this.item = item

    itemView.findViewById<ImageView>(ViewIds.sms_avatar_iv).loadAvatar(item.avatar)
    itemView.findViewById<TextView>(ViewIds.sms_name_tv).text = item.title
  }
}
