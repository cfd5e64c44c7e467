/*
 * Gson request body, under snake_case keys, for asking for an image upload.
 */
package com.rennevex.parrotone.models

import com.rennevex.parrotone.repository.ImageUploader
import com.google.gson.annotations.SerializedName

/**
 * With no arguments it describes a JPEG of the Profile upload type, with attachmentId and position
 * null.
 */
data class UploadImageBody(
    @SerializedName("attachable_type")
    val attachable_type: String = ImageUploader.UploadType.Profile.value,
    @SerializedName("content_type")
    val content_type: String = "image/jpeg",
    @SerializedName("attachable_id")
    val attachmentId: String? = null,
    @SerializedName("position")
    val position: String? = null,
)
