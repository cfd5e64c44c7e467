/*
 * Gson-mapped reply to accepting an invitation, carrying only a success flag.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class AcceptInvitationResponse(
        @SerializedName("success") val success: Boolean
)
