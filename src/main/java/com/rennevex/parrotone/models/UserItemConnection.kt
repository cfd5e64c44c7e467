/*
 * Gson-mapped record linking a source item to a target item within one dictionary, where each side
 * is a word or a phrase id and both ids on each side may be null.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

/**
 * The type field names which from and to ids are expected to be filled; timestamps stay raw
 * strings.
 */
data class UserItemConnection(
     @SerializedName("id") val id: String,
     @SerializedName("user_id") val userId: String,

     @SerializedName("dictionary_id") val dictionaryId: Int,

     @SerializedName("word_from_id") val wordFromId: Int?,
     @SerializedName("phrase_from_id") val phraseFromId: Int?,

     @SerializedName("word_to_id") val wordToId: Int?,
     @SerializedName("phrase_to_id") val phraseToId: Int?,

     @SerializedName("counter") val counter: Int,

     @SerializedName("created_at") val createdAt: String,
     @SerializedName("updated_at") val updatedAt: String,

     @SerializedName("type") val type: UserItemConnectionType
)
