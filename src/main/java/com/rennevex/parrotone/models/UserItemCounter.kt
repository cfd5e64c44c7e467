/*
 * Gson-mapped per-user, per-dictionary count record with raw string timestamps.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

/**
 * The id here is an Int, while UserItemConnection uses a String id.
 */
data class UserItemCounter(
    @SerializedName("id") val id: Int,
    @SerializedName("user_id") val userId: String,

    @SerializedName("dictionary_id") val dictionaryId: Int,

    @SerializedName("counter") val counter: Int,

    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String
)
