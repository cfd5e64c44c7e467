/*
 * Room entity holding one phone number per row, tied to its contact through parentId.
 */
package com.rennevex.parrotone.models.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
  tableName = TABLE_CONTACT_PHONES,
)
data class ContactPhoneEntity(
  @PrimaryKey var contactPhoneId: String,
  var phone: String,
  var parentId: String // contactId
)
