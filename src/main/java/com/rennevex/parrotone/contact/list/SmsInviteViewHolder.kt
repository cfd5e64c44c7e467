/*
 * Shows an invite row with avatar, name and an invite button that appears only for unregistered
 * contacts whose showStatus is set. A row tap sends an invite with the contact's phone numbers and
 * name, while the button reports the whole item as selected, both through the listener wired once
 * in init.
 */
package com.rennevex.parrotone.contact.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.views.OutlinedButton
import com.hachi.parrotone.R

class SmsInviteViewHolder(
    view: View,
    private val listener: ContactAdapter.ContactActionListener
) : BaseContactViewHolder(view) {

    private lateinit var item: ContactItem

    init {

        itemView.setOnClick {
            listener.onSendInvite(item.phoneNumbers, item.name)
        }

        itemView.findViewById<OutlinedButton>(ViewIds.invite_not_registered_bt).setOnClick {
            listener.onItemSelected(item)
        }
    }


    override fun bind(item: ListItem) {
        if (item !is ContactItem) return
        this.item = item

        val button = itemView.findViewById<OutlinedButton>(ViewIds.invite_not_registered_bt)
        // Both conditions must hold: isRegistered false with showStatus true shows the button;
        // flipping either flag hides it.
        button.setVisible(!item.isRegistered && item.showStatus)

        // Load avatar if available
        val imgAvatar = itemView.findViewById<ImageView>(ViewIds.avatar_sms_iv)

        item.avatarUri?.also { uri ->
            imgAvatar.loadAvatar(uri)
        } ?: imgAvatar.loadAvatar(R.drawable.ic_profile_empty_state)


        itemView.findViewById<TextView>(ViewIds.full_name_sms_tv).text = item.name
    }
}
