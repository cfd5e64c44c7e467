/*
 * Holds the normal and ephemeral conversation lists side by side.
 */
package com.rennevex.parrotone.models.dto

import com.rennevex.parrotone.models.ConversationsListResponse

data class ConversationsDto (
    val normalConversationsDto : ConversationsListResponse,
    val ephemeralConversationsDto : ConversationsListResponse
)
