/*
 * Body linking two words in one dictionary, sent under word_from_id and word_to_id.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UpdateWordToWordCounter(
    @SerializedName("dictionary_id") val dictionaryId: Int,
    @SerializedName("word_from_id") val fromWordId: Int,
    @SerializedName("word_to_id") val toWordId: Int,
)
