/*
 * Gson model reading the JSON group_id field into last.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class GroupId(
        @SerializedName("group_id")
        val last: String
)
