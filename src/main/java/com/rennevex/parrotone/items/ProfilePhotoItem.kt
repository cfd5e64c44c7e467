/*
 * One profile photo slot. Its view type comes from type and its identity from id, and a null image
 * means an empty slot.
 */
package com.rennevex.parrotone.items

import android.net.Uri
import com.rennevex.parrotone.contacts.adapter.ListItem

data class ProfilePhotoItem(
        private val id: Int,
        val image: Uri?,
        private val type: Int,
        val isPremiumAccount: Boolean
) : ListItem {

    override fun getViewType() = type
    override fun getIdentifier(): Any = id
}
