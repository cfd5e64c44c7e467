/*
 * Turns view type numbers into row layouts and holders for a contact list that starts empty: 1 is
 * a section header, 2 a registered person, 3 an SMS row. Only the registered and SMS holders get
 * the Listener, so only those rows can report taps.
 */
package com.rennevex.parrotone.contact.list

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.hachi.parrotone.R
import kotlin.collections.emptyList

class ContactsAdapter(
    private val listener: Listener
) : ItemAdapter<ListItem, BaseContactViewHolder>(emptyList()) {

    /**
     * Callbacks fired by row taps; SmsViewHolder calls onInviteClick with the bound contact's
     * phone numbers and name.
     */
    interface Listener {
        fun onInviteClick(codes: List<String>, name: String)
        fun onRegisteredClick(phoneCode: String, name: String)
    }

    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            2 -> R.layout.people_registered_list_view
            3 -> R.layout.people_sms_list_view
            1 -> R.layout.contact_list_section_view
            else -> throw IllegalStateException("Unknown viewType  = [$viewType]")
        }
    }

    /**
     * Must follow the same numbering as getLayoutRes, or a holder is bound to the wrong layout.
     */
    override fun createViewHolder(view: View, viewType: Int): BaseContactViewHolder {
        return when (viewType) {
            2 -> RegisteredPersonViewHolder(view, listener)
            3 -> SmsViewHolder(view, listener)
            1 -> SectionViewHolder(view)
            else -> throw IllegalStateException("Unknown viewType  = [$viewType]")
        }
    }
}
