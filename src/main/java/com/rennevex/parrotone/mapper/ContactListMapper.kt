/*
 * Builds contact list rows from two sources, phone-book contacts with their data and contacts
 * known to the server, by joining both lists and switching on each element's runtime type. Any
 * branch that returns null drops that contact through mapNotNull, so the output keeps phone-book
 * contacts first and then registered ones, each in input order. mapSmsAndRegistered keeps only
 * Friend registered contacts. mapContacts also keeps three other statuses and flags phone-book
 * contacts whose id is missing from the not-registered id list.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.contact.list.ContactItem
import com.rennevex.parrotone.contact.list.ContactItem.ContactState
import com.rennevex.parrotone.models.dto.AppContact.Status
import com.rennevex.parrotone.models.entity.ContactRegisteredEntity
import com.rennevex.parrotone.models.entity.ContactWithData
import com.rennevex.parrotone.models.entity.NotRegisteredContactIdEntity

object ContactListMapper {

    // ContactWithData - sms contact
    // ContactRegisteredEntity- from api
    fun mapSmsAndRegistered(
        smsContacts: List<ContactWithData>,
        registeredContacts: List<ContactRegisteredEntity>,
        importSms: Boolean,
        isSmsAllowed: Boolean,
    ): List<ContactItem> {
        // Phone-book contacts join only when both importSms and isSmsAllowed are true, and
        // contacts with an empty phones list are dropped. For example, importSms true with
        // isSmsAllowed false leaves only registered contacts to map.
        return (if (importSms && isSmsAllowed) {
            smsContacts.filter { it.phones.isNotEmpty() }
        } else {
            listOf<ContactWithData>()
        } + registeredContacts).mapNotNull {
            when (it) {
                is ContactWithData -> {
                    ContactItem(
                        contactWithData = it,
                        state = ContactState.Sms,
                        isRegistered = false // by default we do not invite remove those contact from not registered
                    )
                }
                is ContactRegisteredEntity -> {
                    // The status string is compared for equality with each Status entry's title,
                    // so any other string falls to the last branch and the contact is dropped.
                    when (it.status) {
                        Status.Friend.title -> {
                            ContactItem(contactRegisteredEntity = it, status = ContactState.Friend)
                        }
                        // case when this contact is app user
                        // but is searchable and not invited
                        Status.AvailableToInvite.title -> {
                            // Unlike mapContacts, this returns null, so searchable app users who
                            // have not been invited never appear in this list.
                            null
                        }
                        else -> {
                            null
                        }
                    }
                }
                else -> {
                    null
                }
            }
        }
    }

    fun mapContacts(
        notRegisteredContactsIds: List<NotRegisteredContactIdEntity>,
        smsContacts: List<ContactWithData>,
        registeredContacts: List<ContactRegisteredEntity>,
        importSms: Boolean,
    ): List<ContactItem> {
        // Only importSms gates phone-book contacts here, and there is no separate permission flag
        // as in mapSmsAndRegistered.
        return (if (importSms) {
            smsContacts.filter { it.phones.isNotEmpty() }
        } else {
            listOf<ContactWithData>()
        } + registeredContacts).mapNotNull {
            when (it) {
                is ContactWithData -> {
                    // This is true only when the id list is non-empty and no id in it equals this
                    // contact's contactId. With ids [a, b], contact c gives true and contact a
                    // gives false. An empty id list gives false for every contact. The value is
                    // passed as the third constructor argument.
                    val isRemovedFromNotRegistered = notRegisteredContactsIds.isNotEmpty()
                            && notRegisteredContactsIds.all { contact ->
                        contact.id != it.contact.contactId
                    }
                    ContactItem(
                        contactWithData = it,
                        state = ContactState.Sms,
                        isRemovedFromNotRegistered
                    )
                }
                is ContactRegisteredEntity -> {
                    // Four statuses map to their own ContactState, and every other status drops
                    // the contact.
                    when (it.status) {
                        Status.Friend.title -> {
                            ContactItem(contactRegisteredEntity = it, status = ContactState.Friend)
                        }
                        // case when this contact is app user
                        // but is searchable and not invited
                        Status.AvailableToInvite.title -> {
                            ContactItem(contactRegisteredEntity = it, status = ContactState.Registered)
                        }
                        // case when user invited this contact
                        // but did not approve invitations yet
                        Status.InvitationSent.title -> {
                            ContactItem(contactRegisteredEntity = it, status = ContactState.InviteSent)
                        }
                        // case when user is invited by this contact
                        // but did not approve invitations yet
                        Status.InvitationReceived.title -> {
                            ContactItem(contactRegisteredEntity = it, status = ContactState.InviteReceived)
                        }
                        else -> {
                            null
                        }
                    }
                }
                else -> {
                    null
                }
            }
        }
    }
}
