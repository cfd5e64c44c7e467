/*
 * Maps one notification from JSON through Gson, and every field is nullable, so callers must
 * null-check each one.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * The payload object becomes notificationCommentPost and user_gender fills gender, so these Kotlin
 * names differ from their JSON keys.
 */
data class NotificationDto(
    @SerializedName("created_at")
    val createdAt: Date?,
    @SerializedName("from_id")
    val fromId: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("to_id")
    val toId: String?,
    @SerializedName("unread")
    val unread: Boolean?,
    @SerializedName("user_avatar")
    val userAvatar: UserAvatar?,
    @SerializedName("user_name")
    val userName: String?,
    @SerializedName("payload")
    val notificationCommentPost: NotificationCommentPost?,
    @SerializedName("user_gender")
    val gender: String?
)
