package com.rennevex.parrotone.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads [url] as a bitmap, falling back to [alternativeImageUrl] when that fails, and hands it to
 * [onLoaded]; nothing is called when both fail.
 */
fun loadBitmapFromUrl(
    context: Context,
    url: String,
    alternativeImageUrl: String = "",
    onLoaded: (Bitmap) -> Unit
) {
    // Glide.with(context) ties the request to the context's lifecycle, so stopping an activity
    // context can stop the load before onLoaded runs.
    Glide.with(context).asBitmap().load(url)
        .error(Glide.with(context).asBitmap().load(alternativeImageUrl))
        .into(object : CustomTarget<Bitmap>() {
            // Called on the main thread.
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) =
                onLoaded(resource)

            // This target keeps no reference to the bitmap, so clearing needs no work.
            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
}
