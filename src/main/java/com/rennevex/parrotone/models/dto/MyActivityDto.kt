/*
 * Maps one activity-feed entry from JSON through Gson, and every field is nullable.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * The JSON payload object is read into myActivityCommentPost, so its comment_id and post_id keys
 * land there.
 */
data class MyActivityDto(
    @SerializedName("created_at")
    val createdAt: Date?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("payload")
    val myActivityCommentPost: MyActivityCommentPost?,
    @SerializedName("target_user_id")
    val targetUserId: String?,
    @SerializedName("unread")
    val unread: Boolean?,
    @SerializedName("user_avatar")
    val userAvatar: UserAvatar?,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("user_name")
    val userName: String?
)
