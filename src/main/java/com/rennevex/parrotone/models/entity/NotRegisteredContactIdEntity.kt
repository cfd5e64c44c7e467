/*
 * Wraps one mutable, non-null string id in a data class.
 */
package com.rennevex.parrotone.models.entity

data class NotRegisteredContactIdEntity(
        var id: String
)
