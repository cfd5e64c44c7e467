/*
 * Room entity for a stored contact, which can be built empty or copied from a BaseContact.
 */
package com.rennevex.parrotone.models.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.rennevex.parrotone.ui.contacts.BaseContact

@Entity(tableName = TABLE_CONTACTS)
data class ContactEntity(
    @PrimaryKey var contactId: String,
    var name: String,
    var photoUri: String?,
    var lookupKey: String?
) {

    constructor() : this("", "", "", "")

    /**
     * A null photo URI is stored as an empty string, but a null lookupKey is kept as null.
     */
    constructor(baseContact: BaseContact) : this(
        baseContact.id,
        baseContact.name,
        baseContact.photoUri?.toString() ?: "",
        baseContact.lookupKey,
    )

}
