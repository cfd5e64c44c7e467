/*
 * Gson-mapped reply holding only a non-null status string.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class ObservationResponse(
    @SerializedName("status")
    val status: String
)
