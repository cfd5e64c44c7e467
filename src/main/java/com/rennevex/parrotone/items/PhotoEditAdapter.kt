/*
 * Adapter for the editable photo list that maps view type 0 to a regular photo row and type 1 to a
 * premium photo row, both built with the same PhotoEditListener. getLayoutRes and createViewHolder
 * must agree on these numbers, since the first inflates the view the second wraps.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.hachi.parrotone.R

class PhotoEditAdapter(
        private val listener: PhotoEditListener
): ItemAdapter<ProfilePhotoItem, ProfilePhotoHolderBase>(listOf()) {

    /**
     * Callbacks for adding a photo and for taps on a photo, given by position.
     */
    interface PhotoEditListener {
        fun onAddPhoto()
        fun onPhotoClick(position: Int)
        fun onPhotoSelected(position: Int)
    }

    /**
     * An unknown view type throws here, before any holder is built.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            0 -> R.layout.photo_edit_list_view
            1 -> R.layout.premium_photo_edit_list_view
            else -> throw IllegalStateException("Unknown viewType  = [$viewType]")
        }
    }

    /**
     * Any view type other than 0 or 1 throws, so a new type needs a branch here and in
     * getLayoutRes.
     */
    override fun createViewHolder(view: View, viewType: Int): ProfilePhotoHolderBase {
        return when (viewType) {
            0 -> ProfilePhotoViewHolder(view, listener)
            1 -> PremiumPhotoViewHolder(view, listener)
            else -> throw IllegalStateException("Unknown viewType  = [$viewType]")
        }
    }


}
