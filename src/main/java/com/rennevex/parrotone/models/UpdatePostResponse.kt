/*
 * Result of a post update; only success has an explicit JSON key, and the rest are settable vars.
 */
package com.rennevex.parrotone.models

import com.rennevex.parrotone.models.dto.ImageDto

import com.google.gson.annotations.SerializedName

data class UpdatePostResponse(
    @SerializedName("success")
    val success: Boolean,
    var changeImage: Boolean = false,
    var image: ImageDto? = null,
    var postId: Long,
    var postMessage: String
)
