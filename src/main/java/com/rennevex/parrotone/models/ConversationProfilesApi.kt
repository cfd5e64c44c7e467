/*
 * Gson model of one conversation participant. The user_-prefixed JSON keys map to shorter property
 * names, and every field is nullable.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class ConversationProfilesApi(
        @SerializedName("user_id") val userId: String?,
        @SerializedName("user_name") val userName: String?,
        @SerializedName("user_avatar") val avatar: Image?,
        @SerializedName("user_deleted") val isUserDeleted: Boolean?,
        @SerializedName("account_type") val accountType: String?
)
