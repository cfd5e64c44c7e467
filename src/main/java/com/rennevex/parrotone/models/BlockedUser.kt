package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson-mapped entry for a blocked user, where every field is nullable so that a partial JSON
 * object still deserializes.
 */
data class BlockedUser(
        @SerializedName("created_at") val createdAt: Date?,
        @SerializedName("user_avatar") val userAvatar: Image?,
        @SerializedName("user_id") val userId: String?,
        @SerializedName("user_name") val userName: String?
)
