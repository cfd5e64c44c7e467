/*
 * Request body with the new and old notification tokens; deviceType is android unless a caller
 * passes another value.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UpdateNotificationToken(
        @SerializedName("new")
        val new: String,
        @SerializedName("old")
        val old: String,
        @SerializedName("device_type")
        val deviceType: String = "android"
)
