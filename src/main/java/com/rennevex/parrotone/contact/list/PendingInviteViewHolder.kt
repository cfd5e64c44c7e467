/*
 * Shows a pending contact row with avatar, new-contact badge, nickname and optional status text,
 * and forwards accept, reject and row taps to a ContactAdapter.ContactActionListener. The click
 * handlers are set once in init and read the item field, which bind replaces each time the holder
 * is reused, so a tap reports the most recently bound contact rather than the one present when the
 * handler was attached.
 */
package com.rennevex.parrotone.contact.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.views.Button
import com.hachi.parrotone.R

class PendingInviteViewHolder(
    view: View,
    private val listener: ContactAdapter.ContactActionListener
) : BaseContactViewHolder(view) {

    /**
     * Set only by bind; a tap before any ContactItem was bound throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var item: ContactItem

    init {
        itemView.findViewById<Button>(ViewIds.pending_to_invite_accept_bt).setOnClick {
            listener.onAccept(item, item.isNewContact)
        }

        itemView.findViewById<Button>(ViewIds.pending_to_invite_reject_bt).setOnClick {
            listener.onContactRemove(item.id, item.isNewContact)
        }

        itemView.setOnClick {
            listener.onItemClick(item.id, item.isNewContact)
        }
    }


    override fun bind(item: ListItem) {
        // Rows that are not a ContactItem leave the views and the stored item unchanged, so the
        // click handlers keep using the earlier contact.
        if (item !is ContactItem) return
        this.item = item

        val itemView = this.itemView
        val avatar = itemView.findViewById<ImageView>(ViewIds.pending_to_invite_avatar_iv)

        if (item.avatarUrl.isNullOrEmpty()) {
            avatar.loadAvatar(R.drawable.ic_profile_empty_state)
        } else {
            avatar.loadAvatar(item.avatarUrl)
        }


        val imgNewContact = itemView.findViewById<ImageView>(ViewIds.pending_to_invite_is_new_contact_iv)
        if (item.isNewContact) {
            imgNewContact.visibility = View.VISIBLE
        } else {
            imgNewContact.visibility = View.GONE
        }

        itemView.findViewById<TextView>(ViewIds.pending_to_invite_nickname_tv).text = item.name

        val txtStatusMessage = itemView.findViewById<TextView>(ViewIds.pending_to_invite_status_tv)

        // A blank status, including one of only whitespace, hides the text view instead of showing
        // an empty line.
        when {
            item.statusMessage.isBlank() -> txtStatusMessage.hide()
            else -> txtStatusMessage.apply {
                text = item.statusMessage
                show()
            }
        }
    }
}
