package com.rennevex.parrotone.util

import android.content.Context
import android.net.Uri
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.IntegerRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import java.io.File

/**
 * The colour a theme attribute points at; with [resolveRefs] false a reference is not followed.
 */
@ColorInt
fun Context.getColorFromAttr(@AttrRes attr: Int, resolveRefs: Boolean = true): Int {
    // data is a colour only when the attribute resolves to one; with resolveRefs false a reference
    // yields its resource id.
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, resolveRefs)
    return typedValue.data
}

@ColorInt
fun Context.getColorFromRes(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)

/**
 * Rounded to whole pixels; a non-zero size gives at least 1.
 */
fun Context.getDimenInPixel(@DimenRes res: Int): Int = resources.getDimensionPixelSize(res)

/**
 * A distinct JVM name: both functions would otherwise compile to the same signature and clash.
 */
@JvmName("getDimenInPixelOf")
fun getDimenInPixel(context: Context, @DimenRes res: Int): Int = context.getDimenInPixel(res)

/**
 * For float dimen items such as alpha values.
 */
fun Context.getDimenInFloat(@DimenRes res: Int): Float = ResourcesCompat.getFloat(resources, res)

fun Context.getIntegerFromRes(@IntegerRes res: Int): Int = resources.getInteger(res)

/**
 * Read as an Int resource, so the value must fit in 32 bits.
 */
fun Context.getLongFromRes(@IntegerRes res: Int): Long = resources.getInteger(res).toLong()

fun showToast(context: Context, message: String) =
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

/**
 * A new empty jpg in the cache directory, shared through the app's FileProvider
 * ("<package>.fileprovider") so a camera app can write to it.
 */
fun Context.createCacheImageUri(): Uri {
    // Each call creates a new file; nothing here deletes it.
    val file = File.createTempFile("camera_", ".jpg", cacheDir)
    // The provider must be declared with this authority and cover the cache directory, or
    // getUriForFile throws.
    return FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
}
