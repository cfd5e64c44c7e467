/*
 * Pairs an id with status text, and the id serves as the list identifier.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.ListItem
import com.rennevex.parrotone.models.entity.WallStatusEntity

data class StatusListItem(
    val id: Long,
    val status: String
) : ListItem {
    /**
     * Uses the entity timestamp as the id, so equal timestamps give equal identifiers.
     */
    constructor(entity: WallStatusEntity) : this(entity.timestamp, entity.status)

    override fun getIdentifier(): Any = id
}
