/*
 * Nullable avatar fields: an id, a ratio, and strings under the keys 40p, 70p and original.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.SerializedName

data class UserAvatar(
    @SerializedName("40p") val p40: String?,
    @SerializedName("70p") val p70: String?,
    @SerializedName("id") val id: Int?,
    @SerializedName("original") val original: String?,
    @SerializedName("ratio") val ratio: Double?
)
