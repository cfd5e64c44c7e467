/*
 * Holds one image's origin and preview strings, optional YouTube link and ratio.
 */
package com.rennevex.parrotone.repository

data class ImageData(
    val origin: String,
    val preview: String,
    val youtubeLink: String?,
    val ratio: Double
)
