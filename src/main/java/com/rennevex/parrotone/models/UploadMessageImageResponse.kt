/*
 * Gson-parsed reply to a message image request, holding a key and the upload URL.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UploadMessageImageResponse(
    @SerializedName("key")
    val key: String = "",
    @SerializedName("upload_url")
    val uploadUrl: String = ""
)
