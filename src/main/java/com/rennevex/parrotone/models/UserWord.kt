/*
 * Gson-mapped word a user keeps in one dictionary.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON content field is exposed as word, and the timestamps stay unparsed strings.
 */
data class UserWord(
    @SerializedName("id") val id: Int,
    @SerializedName("user_id") val userId: String,

    @SerializedName("dictionary_id") val dictionaryId: Int,

    @SerializedName("content") val word: String,

    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String
)
