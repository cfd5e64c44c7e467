/*
 * A new image to upload, given by its Uri, upload type and position, as a subclass of
 * UpdateUserImage.
 */
package com.rennevex.parrotone.models

import android.net.Uri
import com.rennevex.parrotone.repository.ImageUploader

data class UploadNewImage(
    val uri: Uri,
    val type: ImageUploader.UploadType,
    val position: Int
) : UpdateUserImage()
