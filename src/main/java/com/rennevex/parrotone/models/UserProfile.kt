/*
 * Gson-mapped profile holding only the user id.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

/**
 * Carries a String user id, like the userId fields of the other models.
 */
data class UserProfile(
    @SerializedName("user_id") val userId: String
)
