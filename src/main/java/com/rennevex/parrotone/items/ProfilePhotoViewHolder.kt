/*
 * Shows one slot of the photo editor. A filled slot shows the image with rounded corners, a remove
 * icon and a shadow, and an empty slot shows an add icon. Taps report adapterPosition, read at tap
 * time, to the listener, so the reported index follows later moves of the row.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.getColorFromAttr
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.loadImage
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.show
import com.hachi.parrotone.R

class ProfilePhotoViewHolder(itemView: View, private val listener: PhotoEditAdapter.PhotoEditListener) : ProfilePhotoHolderBase(itemView) {

    private lateinit var item: ProfilePhotoItem
    /**
     * The dimension is read once, on first use, and reused by later binds.
     */
    private val cornerRadius by lazy {
        itemView.resources.getDimensionPixelSize(R.dimen.edit_profile_photo_item_corners)
    }

    init {
        itemView.findViewById<ImageView>(ViewIds.remove_img).setOnClick {
            // A remove tap is reported only when the slot holds an image, so an empty slot ignores
            // it.
            if (item.image != null) listener.onPhotoClick(adapterPosition)
        }

        itemView.setOnClick {
            listener.onPhotoSelected(adapterPosition)
        }
    }

    override fun bind(item: ProfilePhotoItem) {
        this.item = item

        // The label is 1-based: position 0 shows "1".
        itemView.findViewById<TextView>(ViewIds.photo_number_tv).text = (adapterPosition + 1).toString()

        item.image?.run {
            itemView.findViewById<TextView>(ViewIds.photo_number_tv)
                    .setTextColor(-1)
            itemView.findViewById<ImageView>(ViewIds.remove_img).show()
            itemView.findViewById<ImageView>(ViewIds.top_shadow).show()
            itemView.findViewById<ImageView>(ViewIds.add_photo_img).hide()
            itemView.findViewById<ImageView>(ViewIds.photo_img)
                    .loadImage(this, cornerRadius = cornerRadius)
        } ?: run {
            itemView.findViewById<TextView>(ViewIds.photo_number_tv)
                    .setTextColor(itemView.context.getColorFromAttr(R.attr.icons_buttons_textfields))
            itemView.findViewById<ImageView>(ViewIds.remove_img).hide()
            itemView.findViewById<ImageView>(ViewIds.top_shadow).hide()
            itemView.findViewById<ImageView>(ViewIds.add_photo_img).show()
            // Clearing the drawable stops a recycled holder from still showing the photo of its
            // previous slot.
            itemView.findViewById<ImageView>(ViewIds.photo_img).setImageDrawable(null)
        }
    }
}
