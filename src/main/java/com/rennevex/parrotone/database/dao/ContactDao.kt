/*
 * Declares contact storage operations and builds two sync routines on them that make the stored
 * tables mirror lists the caller supplies. Each sync reads the current rows, deletes those missing
 * from the new list, then writes the new list through both an insert and an upsert or update
 * method. syncRegisteredContacts covers registered contacts and not-registered ids; syncContacts
 * covers contacts, emails and phones. Row matching uses equals on the entity objects, so what
 * counts as the same row is decided by the entity classes.
 */
package com.rennevex.parrotone.database.dao

import androidx.lifecycle.LiveData
import com.rennevex.parrotone.models.entity.ContactEmailEntity
import com.rennevex.parrotone.models.entity.ContactEntity
import com.rennevex.parrotone.models.entity.ContactPhoneEntity
import com.rennevex.parrotone.models.entity.ContactRegisteredEntity
import com.rennevex.parrotone.models.entity.ContactWithData
import com.rennevex.parrotone.models.entity.NotRegisteredContactIdEntity

abstract class ContactDao : BaseDao<ContactEntity?> {

    // Get all contacts with related data
    abstract fun getContactsWithData(): List<ContactWithData?>?

    abstract fun getContactsWithDataLiveData(): LiveData<List<ContactWithData?>?>

    abstract fun deleteNotRegisteredContactIds(notRegisteredContactsIds: List<NotRegisteredContactIdEntity?>?)

    /**
     * Sends the single entity through insertRegisteredContacts and then upsertRegisteredContacts,
     * the same pair and order syncRegisteredContacts uses for whole lists.
     */
    open fun upsertRegisteredContact(registeredContact: ContactRegisteredEntity) {
        insertRegisteredContacts(registeredContact)
        upsertRegisteredContacts(registeredContact)
    }

    abstract fun deleteRegisteredContacts(registeredContacts: List<ContactRegisteredEntity?>?)

    abstract fun upsertRegisteredContacts(vararg contacts:ContactRegisteredEntity?)

    abstract fun upsertNotRegisteredContactIds(notRegisteredContactsIds: List<NotRegisteredContactIdEntity?>?)

    abstract fun insertNotRegisteredContactIds(notRegisteredContactsIds: List<NotRegisteredContactIdEntity?>?)

    abstract fun insertRegisteredContacts(vararg contacts:ContactRegisteredEntity?)

    abstract fun getRegisteredContactsLiveData(): LiveData<List<ContactRegisteredEntity?>?>

    abstract fun getRegisteredContacts(): List<ContactRegisteredEntity?>

    abstract fun getNotRegisteredContactIdsLiveData(): LiveData<List<NotRegisteredContactIdEntity?>?>

    abstract fun getNotRegisteredContactIds(): List<NotRegisteredContactIdEntity?>

    // Synchronization of registered contacts data
    open fun syncRegisteredContacts(registeredContacts: List<ContactRegisteredEntity?>, notRegisteredContactsIds: List<NotRegisteredContactIdEntity?>) {
        // Delete non-existing contacts from each table
        val allRegisteredContacts = getRegisteredContacts()

        // contains compares with equals, so a stored row survives only if an equal object is in
        // the new list; each check is a linear scan, so 1,000 stored rows against 1,000 incoming
        // cost up to 1,000,000 comparisons.
        val registeredContactsToDelete = allRegisteredContacts.filter { !registeredContacts.contains(it) }
        deleteRegisteredContacts(registeredContactsToDelete)

        // Stale rows are removed before writing, so the insert and upsert that follow only touch
        // rows the caller still wants; both receive every incoming entity.
        insertRegisteredContacts(*registeredContacts.toTypedArray())
        upsertRegisteredContacts(*registeredContacts.toTypedArray())

        val allNotRegisteredContactIds = getNotRegisteredContactIds()

        // Not-registered ids go through the same delete, insert and upsert sequence, matched only
        // against their own list.
        val notRegisteredContactsToDelete = allNotRegisteredContactIds.filter { !notRegisteredContactsIds.contains(it) }
        deleteNotRegisteredContactIds(notRegisteredContactsToDelete)

        insertNotRegisteredContactIds(notRegisteredContactsIds)
        upsertNotRegisteredContactIds(notRegisteredContactsIds)
    }

    // Synchronization of contacts data
    open fun syncContacts(contacts: List<ContactEntity?>, contactsEmails: List<ContactEmailEntity?>, contactsPhones: List<ContactPhoneEntity?>) {
        // Get current contacts from DB
        val currentContacts = allContacts

        // Delete non-existing contacts from each table
        val notExistingContacts = currentContacts.filter { !contacts.contains(it) }
        // Contacts are synced before their emails and phones, and each of the three tables is
        // matched by equals against its own list only.
        deleteContacts(notExistingContacts)
        insertAll(contacts)
        updateAll(contacts)

        val dbContactEmails = allContactEmails

        // Delete emails that are not in the provided list
        val emailsToBeDeleted = dbContactEmails.filter { !contactsEmails.contains(it) }
        deleteContactEmails(emailsToBeDeleted)

        // Emails and phones call upsert before insert, the reverse of the contact order above.
        upsertContactEmails(contactsEmails)
        insertContactEmails(contactsEmails)

        val dbContactPhones = allContactPhones

        // Delete phones that are not in the provided list
        val phonesToBeDeleted = dbContactPhones.filter { !contactsPhones.contains(it) }
        deleteContactPhones(phonesToBeDeleted)

        upsertContactPhones(contactsPhones)
        insertContactPhones(contactsPhones)
    }

    abstract val allContacts: List<ContactEntity?>

    abstract fun insertContactEmails(items: List<ContactEmailEntity?>?)

    abstract fun insertContactPhones(items: List<ContactPhoneEntity?>?)

    abstract fun upsertContactEmails(items: List<ContactEmailEntity?>?)

    abstract fun upsertContactPhones(items: List<ContactPhoneEntity?>?)

    abstract fun deleteContactById(id: String?)

    abstract fun updateContactId(oldId: String?, newId: String?)

    abstract fun deleteRegisteredContactById(id: String?)

    abstract val allContactEmails: List<ContactEmailEntity?>

    abstract val allContactPhones: List<ContactPhoneEntity?>

    abstract fun deleteContacts(contactEntities: List<ContactEntity?>?)

    abstract fun deleteContactEmails(contactsToBeDeleted: List<ContactEmailEntity?>?)

    abstract fun deleteContactPhones(contactsEntity: List<ContactPhoneEntity?>?)

    abstract fun deleteAllEmails()

    abstract fun deleteAllPhones()

    abstract fun deleteAllContacts()

    /**
     * Empties only the email and phone tables; contact rows and the registered-contact tables are
     * left as they are.
     */
    open fun clearAll() {
        deleteAllEmails()
        deleteAllPhones()
    }
}
