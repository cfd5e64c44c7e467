/*
 * Maps each contact-list row's numeric view type to a layout and a matching view holder for an
 * ItemAdapter over ListItem rows, which starts empty in SyncMode.Sync. The adapter gets the layout
 * from getLayoutRes, then gets the holder that binds it from createViewHolder, so both must agree
 * on the numbers 1 to 4. Every holder except the section holder receives the
 * ContactActionListener, so row buttons report back to the adapter's owner.
 */
package com.rennevex.parrotone.contact.list

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.rennevex.parrotone.contacts.adapter.SyncMode
import com.hachi.parrotone.R

class ContactAdapter(private val listener: ContactActionListener) :
    ItemAdapter<ListItem, BaseContactViewHolder>(emptyList(), SyncMode.Sync) {

  /**
   * Any type outside 1 to 4 throws. ContactItem returns only 2, 3 or 4.
   */
  override fun getLayoutRes(viewType: Int) = when (viewType) {
    1 -> R.layout.contact_list_section_view
    2 -> R.layout.contact_registered_list_view
    3 -> R.layout.contact_sms_list_view
    4 -> R.layout.contact_registered_pending_to_invite_list_view
    else -> throw IllegalStateException("Unknown viewType  = [$viewType]")
  }

  /**
   * Must cover the same view types as getLayoutRes, since each holder expects its own layout.
   */
  override fun createViewHolder(view: View, viewType: Int): BaseContactViewHolder = when (viewType) {
    1 -> SectionViewHolder(view)
    2 -> RegisteredViewHolder(view, listener)
    3 -> SmsInviteViewHolder(view, listener)
    4 -> PendingInviteViewHolder(view, listener)
    else -> throw IllegalStateException("Unknown viewType  = [$viewType]")
  }

  /**
   * RegisteredViewHolder passes the bound item's id and isNewContact straight into these
   * callbacks.
   */
  interface ContactActionListener {
    fun onInvite(contactId: String, isNewContact: Boolean)
    fun onCancelInvite(contactId: String, isNewContact: Boolean)
    fun onItemClick(contactId: String, isNewContact: Boolean)
    fun onAccept(item: ContactItem, isNewContact: Boolean)
    fun onContactRemove(contactId: String, isNewContact: Boolean)
    fun onSendInvite(phoneNumbers: List<String>, message: String)
    fun onItemSelected(item: ContactItem)
  }
}
