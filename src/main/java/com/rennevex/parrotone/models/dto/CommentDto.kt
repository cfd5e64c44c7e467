/*
 * Gson-mapped comment on a post, with body, likes, author details, an optional image and a URL.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * body, likeCount, likes, image and url are mutable, so a comment can be updated in place. Missing
 * deleted or blocked flags read as false.
 */
data class CommentDto(
    @field:SerializedName("body")
    var body: String?,
    @field:SerializedName("created_at")
    val createdAt: Date?,
    @field:SerializedName("id")
    val id: Long?,
    @field:SerializedName("like_count")
    var likeCount: Int?,
    @field:SerializedName("likes")
    var likes: Boolean?,
    @field:SerializedName("post_id")
    val postId: Long?,
    @field:SerializedName("user_avatar")
    val userAvatar:ImageDto?,
    @field:SerializedName("user_id")
    val userId: String?,
    @field:SerializedName("user_name")
    val userName: String?,
    @field:SerializedName("user_deleted")
    val isUserDeleted: Boolean = false,
    @field:SerializedName("user_blocked")
    val isUserBlocked: Boolean = false,
    @field:SerializedName("image")
    var image: ImageDto?,
    var url: String? = null
) {
    // Deleted users get a placeholder name instead of the stored one
    @get:JvmName("getUserName")
    val userNameInfo: UserName
        get() = if (isUserDeleted) UserName.DeletedUserName() else UserName.ExistingUserName(userName)
}
