/*
 * Timeline request parameters: if a caller passes only last, which may be null, the request uses
 * page 1, 40 per page and ads true.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class TimelinePostParameters(
    @SerializedName("last_id")
    val last: Long?,
    @SerializedName("page")
    val page: Int = 1,
    @SerializedName("per_page")
    val perPage: Int = 40,
    @SerializedName("ads")
    val ads: Boolean = true
)
