/*
 * Names a from-phrase and a to-phrase in one dictionary, sent under the dictionary_id,
 * phrase_from_id and phrase_to_id keys.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UpdatePhraseToPhraseCounter(
    @SerializedName("dictionary_id")
    val dictionaryId: Int,
    @SerializedName("phrase_from_id")
    val phraseWordId: Int,
    @SerializedName("phrase_to_id")
    val toPhraseId: Int
)
