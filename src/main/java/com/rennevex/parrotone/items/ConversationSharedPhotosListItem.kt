/*
 * List item for one shared photo, keyed by its id and pointing to its image url.
 */
package com.rennevex.parrotone.items

data class ConversationSharedPhotosListItem(val id: String,
                                            val url: String
) : SimpleItem(2) {
    override fun getIdentifier(): Any = id

    val photoId: String
        get() = id
}
