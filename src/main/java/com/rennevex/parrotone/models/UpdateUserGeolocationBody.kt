/*
 * Geolocation body with latitude, longitude and a nullable address sent under location_name.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UpdateUserGeolocationBody(
    @SerializedName("latitude")
    val latitude: Double,

    @SerializedName("longitude")
    val longitude: Double,

    // Nullable!
    @SerializedName("location_name")
    val address: String?
)
