/*
 * Wraps the conversations JSON array, and the list may be null.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class ConversationsListResponse(@SerializedName("conversations") val conversations: List<ConversationApi>?)
