/*
 * JSON fields for a new post: body, lang, the private flag read as isPrivate, and group_id, all
 * nullable.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class CreatePostParams(@SerializedName("body") val body: String?, @SerializedName("lang") val lang: String?,
                            @SerializedName("private") val isPrivate: Boolean?, @SerializedName("group_id") val groupId: String?)
