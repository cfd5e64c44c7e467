/*
 * Serialized by Gson with annotations on the backing fields; phraseWordId goes out under
 * phrase_from_id.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UpdatePhraseToWordCounter(
    @field:SerializedName("dictionary_id") val dictionaryId: Int,
    @field:SerializedName("phrase_from_id") val phraseWordId: Int,
    @field:SerializedName("word_to_id") val toWordId: Int,
)
