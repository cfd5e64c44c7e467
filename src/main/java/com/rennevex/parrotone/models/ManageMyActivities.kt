/*
 * Carries a single unread flag, false by default, under the JSON key unread.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class ManageMyActivities(
    @SerializedName("unread")
    val unread: Boolean = false
)
