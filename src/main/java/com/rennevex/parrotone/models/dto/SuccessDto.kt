/*
 * Wraps a single nullable success flag read from the JSON key success.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.SerializedName

data class SuccessDto(
    @SerializedName("success") val success: Boolean?
)
