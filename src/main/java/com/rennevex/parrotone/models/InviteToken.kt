/*
 * Wraps a nullable token string under the JSON key token.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class InviteToken(
    @SerializedName("token")
    val token: String?
)
