/*
 * Non-null comment body and id, serialized under the keys body and id.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.SerializedName

data class UpdateCommentDto(
    @SerializedName("body") val body: String,
    @SerializedName("id") val id: Long
)
