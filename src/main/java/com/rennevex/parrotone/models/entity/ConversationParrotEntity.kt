/*
 * Holds one conversation's summary in an immutable data class where every field has a default, so
 * it can be built with no arguments.
 */
package com.rennevex.parrotone.models.entity

import com.rennevex.parrotone.models.ConversationType

/**
 * timestamp and participantsCount default to -1, and the optional fields to null.
 */
data class ConversationParrotEntity(
        val key: String = "",
        val unread: Boolean = false,
        val timestamp: Long = -1,
        val title: String = "",
        val participantsCount: Int = -1,
        val notificationTopic: String? = null,
        val snippet: String? = null,
        val senderId: String? = null,
        val recipientId: String? = null,
        val avatar: String? = null,
        val areOtherParticipantsAccountsDeleted: Boolean = false,
        val conversationType: ConversationType? = null
)
