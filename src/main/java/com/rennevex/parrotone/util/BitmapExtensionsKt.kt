/*
 * Rotates or shrinks a bitmap, each time returning a new bitmap built by the platform factory
 * methods.
 */
package com.rennevex.parrotone.util

import android.graphics.Bitmap
import android.graphics.Matrix

fun Bitmap.rotateBitmap(degrees: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(degrees)
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

fun Bitmap.scaleDownBitmap(maxSize: Float, filter: Boolean): Bitmap {
    // The smaller ratio keeps the aspect ratio, so 4000x2000 with maxSize 1000 gives a scale of
    // 0.25 and a 1000x500 result.
    val scale = Math.min((maxSize / width),
        (maxSize / height))
    return Bitmap.createScaledBitmap(this, Math.round(width * scale),
        Math.round(height * scale), filter);
}
