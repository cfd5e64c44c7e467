/*
 * Carries a single unread flag that defaults to false, serialized as unread.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class ManageNotification(
    @SerializedName("unread")
    val unread: Boolean = false
)
