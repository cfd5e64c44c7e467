/*
 * Holds one editable photo slot: the stored image it began with and a locally picked Uri. getUri
 * returns the picked Uri once the original is marked deleted or lacks a URL, and updatePickedImage
 * sets that mark.
 */
package com.rennevex.parrotone.models

import android.net.Uri
import com.rennevex.parrotone.repository.ImageUploader.UploadType

data class EditPhotoData(
    val originalImageId: Int?,
    val originalImageUrl: String?,
    val position: Int?,
    var isOriginalDeleted: Boolean,
    var pickedImage: Uri?,
    val uploadType: UploadType
) {
    constructor(
        image: Image?,
        uploadType: UploadType
    ) : this(
        image?.id,
        image?.original, image?.position, image?.original.isNullOrBlank(), null, uploadType
    )

    /**
     * Uses the given slot position when the image or its position is null.
     */
    constructor(
        image: Image?,
        uploadType: UploadType,
        position: Int
    ) : this(
        image?.id,
        image?.original,
        image?.position ?: position,
        image?.original.isNullOrBlank(),
        null,
        uploadType
    )

    fun hasOriginalImage(): Boolean {
        return originalImageId != null && originalImageUrl.isNullOrBlank().not()
    }

    fun getUri(): Uri? {
        return if (isOriginalDeleted || originalImageUrl.isNullOrBlank()) {
            pickedImage
        } else {
            Uri.parse(originalImageUrl)
        }
    }

    /**
     * A null uri still marks the original deleted.
     */
    fun updatePickedImage(uri: Uri?) {
        this.pickedImage = uri
        isOriginalDeleted = true
    }
}
