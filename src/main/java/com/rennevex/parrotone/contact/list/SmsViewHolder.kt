/*
 * Shows an SMS contact row with avatar, name and an SMS icon, and reports a row tap through
 * ContactsAdapter.Listener.onInviteClick with the bound contact's phone numbers and name. The
 * click handler is attached once in init and reads the item field that bind updates.
 */
package com.rennevex.parrotone.contact.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible
import com.hachi.parrotone.R

class SmsViewHolder(
    view: View,
    private val listener: ContactsAdapter.Listener
) : BaseContactViewHolder(view) {

    private lateinit var item: ContactItem

    init {

        itemView.setOnClick {
            listener.onInviteClick(item.phoneNumbers, item.name)
        }
    }

    override fun bind(item: ListItem) {
        if (item !is ContactItem) return
        this.item = item

        val imgAvatar = itemView.findViewById<ImageView>(ViewIds.sms_avatar_iv)

        // A null avatarUri falls back to the empty-profile drawable.
        item.avatarUri?.also { uri ->
            imgAvatar.loadAvatar(uri)
        } ?: imgAvatar.loadAvatar(R.drawable.ic_profile_empty_state)

        itemView.findViewById<TextView>(ViewIds.name_tv).text = item.name

        val imgSms = itemView.findViewById<ImageView>(ViewIds.sms_iv)
        imgSms.setVisible(item.state == ContactItem.ContactState.Sms)
    }
}
