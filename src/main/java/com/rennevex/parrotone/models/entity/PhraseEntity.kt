/*
 * Holds a phrase tied to a dictionary by dictionary_id; counter is the only field with a default,
 * 0.
 */
package com.rennevex.parrotone.models.entity

data class PhraseEntity (
    var phrase_id: Int,
    var dictionary_id: Int,
    var hint: String,
    var translation: String,
    var normalized: String,
    var gender: Int,
    var counter: Int = 0
)
