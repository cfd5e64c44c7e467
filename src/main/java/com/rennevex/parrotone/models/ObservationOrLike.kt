/*
 * Gson-mapped record of one observation or like event, telling who acted, when, and of what kind.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable except reflected, which defaults to false.
 */
data class ObservationOrLike(
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("reflected")
    val reflected: Boolean = false,
    @SerializedName("user_avatar")
    val userAvatar: Image?,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("user_name")
    val userName: String?,
    @SerializedName("user_geolocation")
    val geolocation: UserGeolocation?
)
