/*
 * Holds a group's id, last-read time and unread post count, read from JSON by Gson.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.SerializedName

import java.util.Date

data class GroupDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("last_read_at")
    val lastReadAt: Date?,
    @SerializedName("unread_post_counter")
    val unreadPostCounter: Int?
)
