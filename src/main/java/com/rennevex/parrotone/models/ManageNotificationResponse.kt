/*
 * Response with a nullable ID and unread flag, both null when the JSON lacks them.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class ManageNotificationResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("unread")
    val unread: Boolean?
)
