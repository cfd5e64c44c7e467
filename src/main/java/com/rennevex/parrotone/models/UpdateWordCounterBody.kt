/*
 * Body naming one word in a dictionary; wordId is sent under id.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class UpdateWordCounterBody(
    @SerializedName("dictionary_id") val dictionaryId: Int,
    @SerializedName("id") val wordId: Int,
)
