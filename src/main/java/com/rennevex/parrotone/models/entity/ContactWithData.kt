/*
 * Room query result pairing one contact with the email and phone rows whose parentId equals its
 * contactId.
 */
package com.rennevex.parrotone.models.entity

import androidx.room.Embedded
import androidx.room.Relation

class ContactWithData {

    /**
     * Starts as a blank contact with empty lists, so the fields stay non-null before Room fills
     * them.
     */
    @Embedded
    var contact = ContactEntity("", "", "", "")

    @Relation(
        parentColumn = "contactId",
        entityColumn = "parentId",
    )
    var emails = emptyList<ContactEmailEntity>()

    @Relation(
        parentColumn = "contactId",
        entityColumn = "parentId",
    )
    var phones = emptyList<ContactPhoneEntity>()
}
