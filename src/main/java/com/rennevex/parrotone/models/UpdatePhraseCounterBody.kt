/*
 * Names a phrase by its dictionary id and phrase id for a counter update.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UpdatePhraseCounterBody(
    @SerializedName("dictionary_id")
    val dictionaryId: Int,
    @SerializedName("id")
    val phraseId: Int
)
