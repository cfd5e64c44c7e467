/*
 * Gson maps each JSON key of one user search result onto a field; every field is nullable, so a
 * key missing from the response leaves its field null and callers must check before use.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

/**
 * The user_active_recently key is read into lastActive as a Boolean.
 */
data class SearchUserResponseItem(
    @SerializedName("account_type")
    val accountType: String?,
    @SerializedName("covered_by_radius")
    val coveredByRadius: Boolean?,
    @SerializedName("distance")
    val distance: Double?,
    @SerializedName("setup_completed")
    val setupCompleted: Boolean?,
    @SerializedName("user_active_recently")
    val lastActive: Boolean?,
    @SerializedName("user_age")
    val age: Int?,
    @SerializedName("user_avatar")
    val avatar: Image?,
    @SerializedName("user_deleted")
    val isDeleted: Boolean?,
    @SerializedName("user_geolocation")
    val geolocation: UserGeolocation?,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("user_name")
    val userName: String?,
    @SerializedName("wall_status")
    val wallStatus: String?
)
