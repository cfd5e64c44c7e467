/*
 * Body linking a source word to a target phrase within one dictionary, keyed for Gson.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UpdateWordToPhraseCounter(
    @SerializedName("dictionary_id") val dictionaryId: Int,
    @SerializedName("word_from_id") val fromWordId: Int,
    @SerializedName("phrase_to_id") val toPhraseId: Int,
)
