/*
 * Gson-mapped result of a block request, with an optional list of conversation strings and a
 * status.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class BlockResponse(
        @SerializedName("conversations") val conversations: List<String>?,
        @SerializedName("status") val status: String?
)
