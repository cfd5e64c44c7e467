/*
 * Blocked-user entry that passes 1 and the user name up to BlockedListItem, and uses the user id
 * as its identity.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.models.BlockedUser

data class ParrotBlockedListItem(val userId: String, private val _name: String, val avatar: String) : BlockedListItem(1, _name) {

    /**
     * Null fields from BlockedUser become empty strings, and only the avatar's p40 value is kept.
     */
    constructor(blockedUser: BlockedUser) : this(blockedUser.userId ?: "", blockedUser.userName
            ?: "", blockedUser.userAvatar?.p40 ?: "")

    override fun getIdentifier(): String = userId
    /**
     * A null or empty filter matches all entries. Otherwise the whole title must equal the filter,
     * ignoring case.
     */
    override fun matches(filter: String?) = filter.isNullOrEmpty() || title.equals(filter, true)
    override fun compareTo(other: BlockedListItem): Int = title.compareTo(other.title)

    override fun toString() = "ParrotBlockedListItem(id=$userId, _name=$_name, avatar=$avatar)"

}
