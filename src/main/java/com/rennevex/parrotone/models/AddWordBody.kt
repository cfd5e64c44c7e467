/*
 * Gson request body for adding a word, where wordId and word serialize as id and content.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class AddWordBody(
        @SerializedName("dictionary_id") val dictionaryId: Int,
        @SerializedName("id") val wordId: Int,
        @SerializedName("content") val word: String
)
