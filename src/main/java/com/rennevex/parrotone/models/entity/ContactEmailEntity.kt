/*
 * Room entity holding one email address per row, tied to its contact through parentId.
 */
package com.rennevex.parrotone.models.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
  tableName = TABLE_CONTACT_EMAILS,
)
data class ContactEmailEntity(
  @PrimaryKey var contactEmailId: String,
  var email: String,
  var parentId: String // contactId
)
