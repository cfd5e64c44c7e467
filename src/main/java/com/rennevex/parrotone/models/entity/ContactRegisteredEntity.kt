/*
 * Room row for an app-registered contact, built from either an AppContact or a UserProfileDao.
 * Every nullable source value falls back to an empty string or false, so each stored column is
 * non-null.
 */
package com.rennevex.parrotone.models.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.rennevex.parrotone.models.dto.AppContact
import com.rennevex.parrotone.models.dto.UserProfileDao

@Entity(tableName = TABLE_CONTACTS_REGISTERED)
data class ContactRegisteredEntity(
    @PrimaryKey var userId: String,
    var userName: String,
    var wallStatus: String,
    var avatarUrl: String,
    var status: String,
    var invitationToken: String,
    var isNewContact: Boolean
) {

    /**
     * Only the original-size avatar URL is kept, and a missing avatar object gives an empty
     * string.
     */
    constructor(appContact: AppContact) : this(
        appContact.userId ?: "",
        appContact.userName ?: "",
        appContact.wallStatus ?: "",
        appContact.userAvatar?.original ?: "",
        appContact.status ?: "",
        appContact.invitationToken ?: "",
        appContact.isNewContact ?: false,
    )

    /**
     * nickname fills userName and friendshipStatus fills status, while isNewContact is always
     * false on this path.
     */
    constructor(userProfileDao: UserProfileDao) : this(
        userProfileDao.userId ?: "",
        userProfileDao.nickname ?: "",
        userProfileDao.wallStatus ?: "",
        userProfileDao.images?.avatar?.original ?: "",
        userProfileDao.friendshipStatus ?: "",
        userProfileDao.invitationToken ?: "",
        false
    )

}
