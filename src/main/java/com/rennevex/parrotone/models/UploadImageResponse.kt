/*
 * Gson-parsed reply giving the upload URL and the signed image path, read into originalUrl.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UploadImageResponse(
    @SerializedName("upload_url")
    val uploadUrl: String = "",
    @SerializedName("sign_image_path")
    val originalUrl: String = ""
)
