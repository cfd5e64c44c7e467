/*
 * Models one contact row for the list and for search: its view type picks the adapter layout,
 * matches filters it by words of the name, and compareTo orders it by name. Two secondary
 * constructors build items either from a registered-user entity or from a device contact with its
 * phones and emails. The highlighted field is mutable and picks the row background in
 * RegisteredViewHolder.
 */
package com.rennevex.parrotone.contact.list

import android.net.Uri
import com.rennevex.parrotone.base.SearchViewModel.Searchable
import com.rennevex.parrotone.contact.list.ContactItem.ContactState
import com.rennevex.parrotone.contact.list.ContactItem.HighlightPosition
import com.rennevex.parrotone.models.entity.ContactRegisteredEntity
import com.rennevex.parrotone.models.entity.ContactWithData

data class ContactItem(
  val id: String,
  val avatarUri: Uri?,
  val avatarUrl: String?,
  val name: String,
  val statusMessage: String,
  val invitationToken: String,
  val phoneNumbers: List<String>,
  val emails: List<String>,
  val state: ContactState,
  val isRegistered: Boolean = true,
  var showStatus: Boolean = true,
  val isNewContact: Boolean = false,
  var highlighted: HighlightPosition = HighlightPosition.None
) : ListItem(), Searchable<ContactItem> {

  /**
   * The returned number must match a case in ContactAdapter.getLayoutRes and createViewHolder, or
   * the adapter throws. Three states share layout 2.
   */
  override fun getViewType() = when (state) {
    ContactState.Friend,
    ContactState.InviteSent,
    ContactState.Registered -> 2
    ContactState.Sms -> 3
    ContactState.InviteReceived -> 4
  }

  val label: Any get() = this.name

  val userId: String get() = id

  override fun getIdentifier() = id

  /**
   * A null or empty query matches every item. Otherwise the name is split on single spaces and at
   * least one word must contain the query, ignoring case, so "mar" matches "Ana Maria" through
   * "Maria".
   */
  override fun matches(query: String?): Boolean {
    return query.isNullOrEmpty() || name.split(" ").any { it.contains(query, ignoreCase = true) }
  }

  /**
   * Uses plain String.compareTo, so ordering is case-sensitive: "Zoe" sorts before "adam" because
   * 'Z' has a lower code than 'a'.
   */
  override fun compareTo(other: ContactItem) =
    this.name.compareTo(other.name)

  constructor(contactRegisteredEntity: ContactRegisteredEntity, status: ContactState) : this(
    id = contactRegisteredEntity.userId,
    avatarUri = null,
    avatarUrl = contactRegisteredEntity.avatarUrl,
    name = contactRegisteredEntity.userName,
    statusMessage = contactRegisteredEntity.wallStatus,
    invitationToken = contactRegisteredEntity.invitationToken,
    phoneNumbers = emptyList(),
    emails = emptyList(),
    state = status,
    isNewContact = contactRegisteredEntity.isNewContact,
  )

  /**
   * Appends "_SMS" to the device contact id, so "42" becomes "42_SMS". An empty photoUri string
   * gives a null avatarUri instead of being parsed.
   */
  constructor(contactWithData: ContactWithData, state: ContactState, isRegistered: Boolean) : this(
    id = contactWithData.contact.contactId + "_SMS",
    avatarUri = contactWithData.contact.photoUri?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) },
    avatarUrl = null,
    name = contactWithData.contact.name,
    statusMessage = "",
    invitationToken = "",
    phoneNumbers = contactWithData.phones.map { it.phone },
    emails = contactWithData.emails.map { it.email },
    state = state,
    isRegistered = isRegistered,
  )

  enum class HighlightPosition {
    None, Top, Mid, Bottom, TopAndBottom
  }

  enum class ContactState {
    Friend, InviteSent, InviteReceived, Registered, Sms
  }
}
