/*
 * Reply to a geolocation update that carries only a success flag.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UpdateUserGeolocationResponse(
    @SerializedName("success")
    val success: Boolean,
)
