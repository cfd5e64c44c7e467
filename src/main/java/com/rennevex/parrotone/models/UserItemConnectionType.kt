/*
 * Kinds of item connection, selected by the JSON type string.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

enum class UserItemConnectionType {
    /**
     * Each serialized name equals its constant name.
     */
    @SerializedName("WordToWord")
    WordToWord,
    @SerializedName("WordToPhrase")
    WordToPhrase,
    @SerializedName("PhraseToWord")
    PhraseToWord,
    @SerializedName("PhraseToPhrase")
    PhraseToPhrase
}
