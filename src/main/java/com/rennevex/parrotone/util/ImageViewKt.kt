/*
 * Glide loading helpers for ImageView. Each function builds a request from the view's context. The
 * non-avatar loaders can add center-crop and, when cornerRadius is positive, rounded corners,
 * while the avatar loaders crop to a circle instead. String URLs are split on whether they contain
 * ".gif": GIF requests go into a custom target that starts the animation itself, while other URLs
 * fall back to a second URL on error.
 */
package com.rennevex.parrotone.util

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.rennevex.parrotone.GlideApp
import com.hachi.parrotone.R
import timber.log.Timber

/**
 * Clears the image view loaded image.
 */
fun ImageView.clear() = GlideApp.with(this).clear(this)

/**
 * Loads a raw resource as a circle-cropped avatar with no placeholder.
 */
fun ImageView.loadAvatar(
    @RawRes rawResourceId: Int
) {
    val builder = GlideApp.with(context).load(rawResourceId)
    builder.circleCrop()
    builder.into(this)
}

fun ImageView.loadAvatar(
    photoUri: Uri,
    @DrawableRes placeholder: Int = R.drawable.ic_profile_empty_state_round
) {
    val builder = GlideApp.with(context).load(photoUri).placeholder(placeholder)
    builder.circleCrop()
    builder.into(this)
}

fun ImageView.loadAvatar(
    photoUrl: String,
    @DrawableRes placeholder: Int = R.drawable.ic_profile_empty_state_round
) {
    val builder = GlideApp.with(context).load(photoUrl).placeholder(placeholder)
    builder.circleCrop()
    builder.into(this)
}

fun ImageView.loadImage(
    photoUri: Uri,
    bitmapOnly: Boolean = false,
    cornerRadius: Int = 0
) {
    val builder = GlideApp.with(context).load(photoUri)

    if (bitmapOnly) {
        builder.centerCrop()
    }

    // A zero or negative radius skips the corner transform entirely.
    if (cornerRadius > 0) {
        builder.apply(RequestOptions.bitmapTransform(RoundedCorners(cornerRadius)))
    }

    builder.into(this)
}

fun ImageView.loadImage(
    photoUrl: String,
    bitmapOnly: Boolean = false,
    cornerRadius: Int = 0,
    alternativePhotoUrl: String = ""
) {
    // This is a plain substring test, so a URL such as x.gif?size=2 also takes the GIF branch.
    if (photoUrl.contains(".gif")) {
        val builder = GlideApp.with(context).asGif().load(photoUrl.trim())

        if (bitmapOnly) {
            builder.centerCrop()
        }

        if (cornerRadius > 0) {
            builder.apply(RequestOptions.bitmapTransform(RoundedCorners(cornerRadius)))
        }
        // The target sets the GifDrawable on the view and calls start() on it once it is ready; on
        // failure it only logs, so the view keeps its previous drawable.
        val target = object : CustomViewTarget<ImageView, GifDrawable>(this) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                Timber.e("LoadGif, onLoadFailed, url = $photoUrl")
            }

            // When Glide clears the request, the view shows the placeholder Glide passes, which
            // may be null.
            override fun onResourceCleared(placeholder: Drawable?) {
                Timber.e("LoadGif, onResourceCleared, url = $photoUrl")
                this@loadImage.setImageDrawable(placeholder)
            }

            override fun onResourceReady(
                resource: GifDrawable,
                transition: Transition<in GifDrawable>?
            ) {
                Timber.e("LoadGif, onRecourceReady, url = $photoUrl")
                this@loadImage.setImageDrawable(resource)
                resource.start()
            }
        }

        builder.into(target)
    } else {
        val builder = GlideApp.with(context).load(photoUrl)
        if (bitmapOnly) {
            builder.centerCrop()
        }

        if (cornerRadius > 0) {
            builder.apply(RequestOptions.bitmapTransform(RoundedCorners(cornerRadius)))
        }

        // If the main URL fails, Glide runs a second request for alternativePhotoUrl in its place.
        builder
            .error(GlideApp.with(context).load(alternativePhotoUrl))
            .into(this)
    }
}

/**
 * Works like the non-GIF loadImage path, but shows a placeholder while loading and has no fallback
 * URL.
 */
fun ImageView.loadImageWithPlaceHolder(
    photoUrl: String,
    bitmapOnly: Boolean = false,
    @DrawableRes placeholder: Int = R.drawable.ic_profile_empty_state,
    cornerRadius: Int = 0
) {
    val builder = GlideApp.with(context).load(photoUrl).placeholder(placeholder)

    if (bitmapOnly) {
        builder.centerCrop()
    }

    if (cornerRadius > 0) {
        builder.apply(RequestOptions.bitmapTransform(RoundedCorners(cornerRadius)))
    }

    builder.into(this)
}

/**
 * Loads a profile image.
 * Uses a [R.drawable.ic_profile_empty_state] placeholder as the default one.
 */
fun ImageView.loadUserProfileImage(
    photoUrl: String,
    @DrawableRes placeholder: Int = R.drawable.ic_profile_empty_state,
    bitmapOnly: Boolean = false,
    cornerRadius: Int = 0
) {
    // Builds the same request as loadImageWithPlaceHolder; only the parameter order differs, with
    // placeholder coming before bitmapOnly.
    val builder = GlideApp.with(context).load(photoUrl).placeholder(placeholder)

    if (bitmapOnly) {
        builder.centerCrop()
    }

    if (cornerRadius > 0) {
        builder.apply(RequestOptions.bitmapTransform(RoundedCorners(cornerRadius)))
    }

    builder.into(this)
}
