/*
 * Holds an image's ID, its size variants, the original, its ratio and its position. Gson maps keys
 * such as 40p onto valid Kotlin names.
 */
package com.rennevex.parrotone.models

import com.rennevex.parrotone.models.dto.ImageDto
import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("40p")
    val p40: String?,
    @SerializedName("70p")
    val p70: String?,
    @SerializedName("original")
    val original: String?,
    @SerializedName("ratio")
    val ratio: Double?,
    @SerializedName("position")
    val position: Int?
) {
    /**
     * Sets p40 and p70 to empty strings rather than null, and copies the other fields from
     * imageDto.
     */
    constructor(imageDto: ImageDto) : this(
        imageDto.id,
        "",
        "",
        imageDto.original,
        imageDto.ratio,
        imageDto.position
    )
}
