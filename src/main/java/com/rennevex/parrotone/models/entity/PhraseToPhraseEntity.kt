/*
 * Pairs phrase_id_with_relation with id_related under one dictionary_id; counter starts at 0.
 */
package com.rennevex.parrotone.models.entity

data class PhraseToPhraseEntity (
    var phrase_id_with_relation: Int,
    var dictionary_id: Int,
    var id_related: Int,
    var counter: Int = 0
)
