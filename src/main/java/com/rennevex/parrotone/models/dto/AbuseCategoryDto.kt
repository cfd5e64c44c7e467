/*
 * Gson-mapped abuse category, pairing a numeric id with a string key.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.SerializedName

data class AbuseCategoryDto (
    @field:SerializedName("id")
    val id: Int?,
    @field:SerializedName("key")
    val key: String?
)
