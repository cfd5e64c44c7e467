/*
 * Binds one registered-contact row. bind stores the ContactItem and fills the avatar and nickname
 * views. The click listener is set once in init and reports the stored item's id and name to
 * ContactsAdapter.Listener.
 */
package com.rennevex.parrotone.contact.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setOnClick
import com.hachi.parrotone.R

class RegisteredPersonViewHolder(
    view: View,
    private val listener: ContactsAdapter.Listener
) : BaseContactViewHolder(view) {

    /**
     * Read by the click handler, so it must be set by bind before any tap.
     */
    private lateinit var item: ContactItem

    init {
        itemView.setOnClick {
            listener.onRegisteredClick(item.id, item.name)
        }
    }

    override fun bind(item: ListItem) {
        // Any other ListItem type returns at once, so the row's views and stored item stay as they
        // were.
        if (item !is ContactItem) return
        this.item = item

        val itemView = this.itemView
        val avatar = itemView.findViewById<ImageView>(ViewIds.registered_avatar_iv)

        // Null and "" URLs both load the placeholder, so a recycled row never keeps another
        // contact's picture.
        if (item.avatarUrl.isNullOrEmpty()) {
            avatar.loadAvatar(R.drawable.ic_profile_empty_state)
        } else {
            avatar.loadAvatar(item.avatarUrl)
        }

        itemView.findViewById<TextView>(ViewIds.registered_nickname_tv).text = item.name
    }
}
