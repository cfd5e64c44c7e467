/*
 * Wraps a single user id, serialized by Gson under key user_id.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UserId(
    @SerializedName("user_id")
    val userId: String
)
