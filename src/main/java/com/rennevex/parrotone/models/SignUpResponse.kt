/*
 * Holds the token that Gson reads from a sign-up response's token key.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class SignUpResponse(
    @SerializedName("token") val token: String = ""
)
