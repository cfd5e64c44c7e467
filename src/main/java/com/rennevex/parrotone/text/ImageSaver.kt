package com.rennevex.parrotone.text

import android.content.ContentResolver
import android.graphics.Bitmap
import android.provider.MediaStore

/**
 * The result relies on MediaStore.insertImage returning null when the picture could not be
 * written.
 */
object ImageSaver {

    /**
     * Saves [bitmap] to the device's pictures under [title]; false when it could not be stored.
     */
    fun saveBitmap(contentResolver: ContentResolver, bitmap: Bitmap, title: String): Boolean =
        MediaStore.Images.Media.insertImage(contentResolver, bitmap, title, null) != null
}
