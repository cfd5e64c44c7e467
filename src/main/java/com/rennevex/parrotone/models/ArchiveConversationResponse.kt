/*
 * Gson-mapped reply to archiving a conversation, holding one message string.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class ArchiveConversationResponse(
        @SerializedName("message") val message: String
)
