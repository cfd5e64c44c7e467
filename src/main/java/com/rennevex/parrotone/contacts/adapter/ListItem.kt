/*
 * Contract for adapter items: the view type defaults to 0, the identifier drives diffing and the
 * change payload defaults to null.
 */
package com.rennevex.parrotone.contacts.adapter

interface ListItem {

    fun getViewType() = 0

    fun getIdentifier(): Any?

    /**
     * The identifier read as a property.
     */
    val itemId: Any?
        get() = getIdentifier()

    @Suppress("UNUSED_PARAMETER")
    fun getChangePayload(other: ListItem): Any? =
        null
}
