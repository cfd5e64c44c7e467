/*
 * Describes one image read from JSON by Gson, and can also be built from an ImageData resource.
 */
package com.rennevex.parrotone.models.dto

import com.rennevex.parrotone.repository.ImageData

import com.google.gson.annotations.SerializedName

data class ImageDto(
        @SerializedName("id")
        val id: Int?,
        @SerializedName("original")
        val original: String?,
        @SerializedName("ratio")
        val ratio: Double?,
        @SerializedName("position")
        val position: Int? = 0,
        val alternativeYoutubeUrl: String = "") {
    /**
     * Takes id -1 and keeps position at its default 0; a null youtubeLink becomes an empty
     * alternativeYoutubeUrl.
     */
    constructor(resource: ImageData) : this(
            -1,
            resource.preview,
            resource.ratio,
            alternativeYoutubeUrl = (resource.youtubeLink ?: ""))
}
