/*
 * One user in a search result, read by Gson from snake_case JSON keys; every field except
 * setupCompleted may be null, including avatar, geolocation and the distance string.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class SearchResponseItem(
    @SerializedName("user_id") val userId: String?,
    @SerializedName("user_name") val userName: String?,
    @SerializedName("user_avatar") val avatar: Image?,
    @SerializedName("setup_completed") val setupCompleted: Boolean,
    @SerializedName("wall_status") val wallStatus: String?,
    @SerializedName("user_geolocation") val userGeolocation: UserGeolocation?,
    @SerializedName("distance") val distance: String?,
    @SerializedName("user_age") val age: Int?
)
