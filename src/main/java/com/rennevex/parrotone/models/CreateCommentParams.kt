/*
 * JSON body for a comment, holding its text and target post_id.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class CreateCommentParams(@SerializedName("body") val body: String?, @SerializedName("post_id") val postId: Long?)
