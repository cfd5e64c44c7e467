/*
 * Wraps a single mutable dictionary_id, with no default and no other fields.
 */
package com.rennevex.parrotone.models.entity

data class DictionaryEntity(
    var dictionary_id: Int
)
