/*
 * Carries an abuse report payload for Gson. Every field is nullable, so a report can leave
 * unrelated targets null and name only a post, a comment or a user.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class ReportAbuseParams (
    @SerializedName ("category_id")
    val categoryId: Int?,

    @SerializedName ("message")
    val message: String?,

    @SerializedName ("post_id")
    val postId: Long?,

    @SerializedName ("comment_id")
    val commentId: Long?,

    @SerializedName ("user_id")
    val user_id: String?

)
