/*
 * Gson request body holding a list of recipient strings.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

/**
 * conversationType is serialized under the JSON key persistence.
 */
data class PrepareConversationBody(

    @SerializedName("recipients")
    val recipients: List<String>,

    @SerializedName("persistence")
    val conversationType: String
)
