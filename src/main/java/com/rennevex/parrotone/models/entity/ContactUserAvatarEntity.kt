/*
 * Room entity caching a user avatar's id, two sized URL variants, original URL and ratio, all
 * nullable.
 */
package com.rennevex.parrotone.models.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.rennevex.parrotone.models.dto.UserAvatar

@Entity(
  tableName = TABLE_CONTACT_USER_AVATAR,
)
data class ContactUserAvatarEntity(
  @PrimaryKey var id: Int?,
  var p40: String?,
  var p70: String?,
  var original: String?,
  var ratio: Double?,
) {

  /**
   * Copies every UserAvatar field unchanged, including nulls.
   */
  constructor(userAvatar: UserAvatar) : this(
    userAvatar.id,
    userAvatar.p40,
    userAvatar.p70,
    userAvatar.original,
    userAvatar.ratio,
  )
}
