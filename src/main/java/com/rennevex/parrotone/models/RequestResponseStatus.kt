/*
 * Request outcome: a serialized success flag, plus an optional image change and a comment id and
 * text.
 */
package com.rennevex.parrotone.models

import com.rennevex.parrotone.models.dto.ImageDto

import com.google.gson.annotations.SerializedName

data class RequestResponseStatus(
    @SerializedName("success") val success: Boolean, var changeImage: Boolean = false,
    var image: ImageDto? = null, var commentId: Long, var commentMessage: String
)
