/*
 * Both ids default to null, so a caller can set just one of them.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class ToggleLikeItemId(
    @SerializedName("post_id")
    val postId: Long? = null,
    @SerializedName("comment_id")
    val commentId: Long? = null,
)
