/*
 * Immutable data for one notification row, holding the sender, target post and comment, read
 * state, type and display flags. Its identifier is only the id string, while data-class equality
 * compares every field.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.ListItem
import com.rennevex.parrotone.models.Gender
import com.rennevex.parrotone.models.NotificationType

data class NotificationListItem(
        val id : String,
        val userId : String,
        val postId: Long,
        val commentId : Long,
        val nickname : String,
        val avatar : String,
        val date : String,
        val isRead : Boolean,
        val notificationType : NotificationType,
        val gender: Gender,
        val isPrivatePost: Boolean,
        val shouldOpenPremiumAfterClick : Boolean
) : ListItem {

    override fun getIdentifier(): Any = id
}
