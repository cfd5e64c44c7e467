/*
 * Binds one activity entry to a row: the avatar, a title looked up from the entry's type, an
 * optional nickname, the date, and a background that marks unread entries. Row clicks and
 * avatar-image clicks go to the adapter's listener and use the entry stored by the latest bind, so
 * bind must run before any click arrives.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder
import com.rennevex.parrotone.util.getColorFromAttr
import com.rennevex.parrotone.util.getColorFromRes
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.show
import com.hachi.parrotone.R

class ChatItemViewHolder(
        view: View,
        private val listener: MyActivitiesAdapter.MyActivitiesListener
) : BaseViewHolder<MyActivitiesListItem>(view) {

    /**
     * Set by bind and read by the click handlers; because it is lateinit, reading it before the
     * first bind throws.
     */
    private lateinit var item: MyActivitiesListItem

    init {
        itemView.setOnClick {
            listener.onActivityClick(item)
        }

        itemView.findViewById<ImageView>(ViewIds.action_img).setOnClick {
            listener.onUserClick(item.id, it)
        }
    }

    override fun bind(item: MyActivitiesListItem) {
        this.item = item

        itemView.findViewById<ImageView>(ViewIds.avatar_img).loadAvatar(item.avatar)
        // The title is empty when the entry has no type or the type has no title resource.
        itemView.findViewById<TextView>(ViewIds.title_tv).text = item.type.type?.titleRes?.let { itemView.context.getString(it) }
                ?: ""
        // Blank nicknames are cleared as well as hidden, so no earlier text stays in the view.
        if (item.nickname.isBlank()) {
            itemView.findViewById<TextView>(ViewIds.nickname_tv).text = ""
            itemView.findViewById<TextView>(ViewIds.nickname_tv).hide()
        } else {
            itemView.findViewById<TextView>(ViewIds.nickname_tv).text = item.nickname
            itemView.findViewById<TextView>(ViewIds.nickname_tv).show()
        }
        itemView.findViewById<TextView>(ViewIds.date_tv).text = item.date
        itemView.findViewById<ConstraintLayout>(ViewIds.item_container).setBackgroundColor(if (item.isRead) itemView.context.getColorFromRes(R.color.transparent)
        else itemView.context.getColorFromAttr(R.attr.unread_notification))
    }
}
