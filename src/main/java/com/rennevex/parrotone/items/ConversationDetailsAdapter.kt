/*
 * Builds the conversation details list from two view types, a header (1) and a shared-photo grid
 * (2), each with its own layout and holder. Both holders get the same DetailsListener, and any
 * other type throws IllegalStateException.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.hachi.parrotone.R

class ConversationDetailsAdapter constructor(private val listener: DetailsListener) :
    ItemAdapter<SimpleItem, SimpleItemViewHolder>(listOf()) {

    override fun getLayoutRes(viewType: Int): Int = when (viewType) {
        1 -> R.layout.conversation_details_header_layout
        2 -> R.layout.conversation_shared_photo_grid_view
        else -> error("Unknown viewType = [$viewType]")
    }

    override fun createViewHolder(view: View, viewType: Int): SimpleItemViewHolder = when (viewType) {
        1 -> ConversationHeaderViewHolder(view, listener)
        2 -> SharedPhotoViewHolder(view, listener)
        else -> error("Unknown viewType = [$viewType]")
    }

    /**
     * Click callbacks shared by the header and shared-photo holders.
     */
    interface DetailsListener {

        fun onBackClick()

        fun onImageClick(item: ConversationSharedPhotosListItem, imageView: ImageView)

        fun onPhotoClick(url: String)

        fun onNameClick(name: String)
    }
}
