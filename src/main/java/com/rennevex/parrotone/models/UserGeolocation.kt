/*
 * Gson maps JSON keys latitude, longitude and location_name onto these nullable strings.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UserGeolocation(
    @SerializedName("latitude")
    val latitude: String?,
    @SerializedName("longitude")
    val longitude: String?,
    @SerializedName("location_name")
    val name: String?
)
