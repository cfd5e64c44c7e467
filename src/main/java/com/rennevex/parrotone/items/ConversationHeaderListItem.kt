/*
 * Holds a user's header fields; list identity comes from userId alone.
 */
package com.rennevex.parrotone.items

data class ConversationHeaderListItem(
    val userId: String,
    val userAvatar: String,
    val userName: String,
    val userStatus: String
) : SimpleItem(1) {

    override fun getIdentifier(): Any = userId
}
