/*
 * Holds the comment id, post id and private flag read from a notification's payload object.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.SerializedName

data class NotificationCommentPost(
    @SerializedName("comment_id")
    val commentId: Long?,
    @SerializedName("post_id")
    val postId: Long?,
    @SerializedName("private")
    val isPrivatePost: Boolean?
)
