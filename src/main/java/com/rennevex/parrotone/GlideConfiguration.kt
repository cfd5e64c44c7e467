package com.rennevex.parrotone

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

/**
 * Sets app-wide Glide defaults: a decode format chosen by the device's RAM class, and logging of
 * errors only.
 */
class GlideConfiguration : AppGlideModule() {

    /**
     * Disables parsing of Glide modules declared in the manifest.
     */
    override fun isManifestParsingEnabled(): Boolean = false

    /**
     * Use this to prioritize size vs image quality
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        var defaultRequestOptions = RequestOptions()

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // RGB_565 takes 2 bytes per pixel and ARGB_8888 takes 4, so a 1000x1000 image needs about
        // 2 MB instead of 4 MB.
        val isLowRamDevice = activityManager.isLowRamDevice

        /*
        If isLowRamDevice returns true this will prioritize image size
        */
        defaultRequestOptions = defaultRequestOptions.format(
            if (isLowRamDevice)
                DecodeFormat.PREFER_RGB_565
            else DecodeFormat.PREFER_ARGB_8888
        ).disallowHardwareConfig()

        builder.setDefaultRequestOptions(defaultRequestOptions)

        builder.setDefaultRequestOptions(defaultRequestOptions)
        builder.setLogLevel(Log.ERROR)
    }

}
