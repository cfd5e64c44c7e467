/*
 * Carries the comment id and post id found in an activity entry's payload.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.SerializedName

data class MyActivityCommentPost(
    @SerializedName("comment_id")
    val commentId: Long?,
    @SerializedName("post_id")
    val postId: Long?
)
