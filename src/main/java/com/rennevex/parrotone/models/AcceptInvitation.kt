/*
 * Gson request body that sends an invitation token under the JSON name token.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class AcceptInvitation(
        @SerializedName("token") val token: String
)
