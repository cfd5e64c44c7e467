/*
 * Wraps a required user ID, which Gson writes as user_id.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class InviteUser(
    @SerializedName("user_id")
    val userId: String
)
