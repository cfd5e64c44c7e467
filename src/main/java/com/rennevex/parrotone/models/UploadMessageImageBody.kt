/*
 * Gson request body for a message image upload, tied to a conversation key and JPEG by default.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UploadMessageImageBody(
    @SerializedName("conversation_key")
    val conversationKey: String,
    @SerializedName("content_type")
    val contentType: String = "image/jpeg"
)
