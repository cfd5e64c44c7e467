package com.rennevex.parrotone.util

import android.content.Context
import android.content.res.Resources
import android.media.ExifInterface
import android.util.TypedValue

/**
 * This is a simple converter, which takes the dip units for your view
 * and translates it into pixels for your screens resolution.
 */
@SuppressWarnings("MagicNumber")
fun dipToPixels(
    dipValue: Int,
    context: Context
): Int {
    return TypedValue.applyDimension(
        /*unit = */ TypedValue.COMPLEX_UNIT_DIP,
        /*value = */ dipValue.toFloat(),
        /*metrics = */ context.resources.displayMetrics
    ).toInt()
}

/**
 * Any orientation other than the three rotations, including flips and undefined, yields no
 * rotation.
 */
@SuppressWarnings("MagicNumber", "UnsafeCast")
fun exifToDegrees(
    exifOrientation: Int
): Int =
    when (exifOrientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }

/**
 * Converts dp to pixels using the system display density, rounded to the nearest pixel.
 */
@SuppressWarnings("MagicNumber")
fun dipToPixelsDensity(
    dpValue: Int
): Int {
    // Uses the system density rather than a context, so it ignores per-context display overrides;
    // for example 10 dp at density 2.75 gives 28 px.
    val scale = Resources.getSystem().displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

@JvmName("dipToPixelsDensityOf")
fun Int.dipToPixelsDensity(): Int = dipToPixelsDensity(this)

fun larger(
    a: Int,
    b: Int
) =
    if (b > a) b else a

fun smaller(
    a: Int,
    b: Int
) = if (b < a) b else a

fun mapRange(
    value: Int,
    outMin: Int,
    outMax: Int,
    inMin: Int,
    inMax: Int
): Int {
    // Linear mapping with integer division that truncates; for example 5 from 0..10 to 0..100
    // gives 50. Equal inMin and inMax divide by zero.
    return (value - inMin) * (outMax - outMin) / (inMax - inMin) + outMin
}

// The receiver forms the callers use (a larger b, value.mapRange(...)).
@JvmName("largerOf")
infix fun Int.larger(b: Int) = larger(this, b)

@JvmName("smallerOf")
infix fun Int.smaller(b: Int) = smaller(this, b)

@JvmName("mapRangeOf")
fun Int.mapRange(outMin: Int, outMax: Int, inMin: Int, inMax: Int) = mapRange(this, outMin, outMax, inMin, inMax)
