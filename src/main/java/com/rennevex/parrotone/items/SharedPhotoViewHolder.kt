/*
 * Shows one shared photo in the conversation details grid with rounded corners. Each image gets a
 * transition name built from the photo id. A card tap passes the item and the image view to the
 * details listener.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.loadImage
import com.google.android.material.card.MaterialCardView
import com.hachi.parrotone.R

class SharedPhotoViewHolder(
    view: View,
    listener: ConversationDetailsAdapter.DetailsListener) : SimpleItemViewHolder(view, listener) {
    /**
     * Read from resources the first time it is used; getDimension returns pixels as a Float, which
     * bind truncates to an Int.
     */
    private val cornerRadius: Float by lazy {
        itemView.context.resources.getDimension(R.dimen.conversation_image_corner)
    }
    private lateinit var item: ConversationSharedPhotosListItem

    override fun bind(item: SimpleItem) {
        if (item !is ConversationSharedPhotosListItem)
            return
        this.item = item
        // The name is unique for each photo id: id "a1" gives "shared_image_key_a1". This lets a
        // shared element transition match this exact image.
        itemView.findViewById<ImageView>(ViewIds.photo_iv).transitionName = String.format("shared_image_key_%s", item.id)
        itemView.findViewById<ImageView>(ViewIds.photo_iv).loadImage(item.url, cornerRadius = cornerRadius.toInt())
    }

    init {
        itemView.findViewById<MaterialCardView>(ViewIds.photo_card)
            .setOnClickListener {
                // The item comes from the latest bind, so a tap before any bind would throw.
                listener.onImageClick(item, itemView.findViewById(ViewIds.photo_iv))
            }
    }
}
