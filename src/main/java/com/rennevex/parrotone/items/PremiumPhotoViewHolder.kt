/*
 * Binds one profile photo slot. It shows the one-based slot number and either the loaded photo
 * with a remove button or an empty add-photo state. Clicks go to PhotoEditListener with the
 * current adapterPosition. The item saved by the last bind decides which listener call a click
 * makes, so bind must run before any click is handled.
 */
package com.rennevex.parrotone.items

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.getColorFromAttr
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.loadImage
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.show
import com.hachi.parrotone.R

class PremiumPhotoViewHolder(view: View, listener: PhotoEditAdapter.PhotoEditListener)
    : ProfilePhotoHolderBase(view) {

    /**
     * Set by bind and read by both click handlers. A click before the first bind would throw,
     * since the lateinit property is not yet initialized.
     */
    private lateinit var item: ProfilePhotoItem

    /**
     * Resolved on first use inside bind, then reused for every later image load through this
     * holder.
     */
    private val cornerRadius by lazy {
        itemView.resources.getDimensionPixelSize(R.dimen.edit_profile_photo_item_corners)
    }

    init {
        // Reports a remove click only when the bound slot holds an image. For an empty slot, bind
        // also hides this icon.
        itemView.findViewById<ImageView>(ViewIds.premium_remove_img).setOnClick {
            if (item.image != null) {
                listener.onPhotoClick(adapterPosition)
            }
        }

        // A whole-slot click on a premium account selects the photo at this position. For any
        // other account it calls onAddPhoto, whether or not the slot has an image.
        itemView.setOnClick {
            if (item.isPremiumAccount) {
                listener.onPhotoSelected(adapterPosition)
            } else {
                listener.onAddPhoto()
            }
        }
    }

    override fun bind(item: ProfilePhotoItem) {
        this.item = item
        // The shown number is one-based, so the slot at adapterPosition == 0 reads "1".
        itemView.findViewById<TextView>(ViewIds.premium_photo_number_tv).text = (adapterPosition + 1).toString()

        // With an image, the number and its icon turn white over the photo. The remove icon and
        // top shadow show, and the add-photo icon hides.
        if (item.image != null) {
            itemView.findViewById<TextView>(ViewIds.premium_photo_number_tv).setTextColor(Color.WHITE)
            itemView.findViewById<ImageView>(ViewIds.premium_number_img).setColorFilter(Color.WHITE)
            itemView.findViewById<ImageView>(ViewIds.premium_remove_img).show()
            itemView.findViewById<ImageView>(ViewIds.premium_top_shadow).show()
            itemView.findViewById<ImageView>(ViewIds.premium_add_photo_img).hide()

            itemView.findViewById<ImageView>(ViewIds.premium_photo_img)
                    .loadImage(
                            item.image,
                            cornerRadius = cornerRadius)


            // A premium account sees the photo at full alpha with the no_premium_cl overlay
            // hidden. Otherwise the photo is dimmed to 0.2 alpha and the overlay shown.
            if (item.isPremiumAccount) {
                itemView.findViewById<ConstraintLayout>(ViewIds.no_premium_cl).hide()
                itemView.findViewById<ImageView>(ViewIds.premium_photo_img).alpha = 1.0F

            } else if (!item.isPremiumAccount) {
                itemView.findViewById<ConstraintLayout>(ViewIds.no_premium_cl).show()
                itemView.findViewById<ImageView>(ViewIds.premium_photo_img).alpha = 0.2F

            }

        } else {
            // Empty slot: every view changed in the image branch is reset here, because this
            // holder may have last been bound to a slot that had an image. The number text and
            // icon take the themed colour from R.attr.icons_buttons_textfields.
            itemView.findViewById<TextView>(ViewIds.premium_photo_number_tv)
                    .setTextColor(itemView.context
                            .getColorFromAttr(R.attr.icons_buttons_textfields))

            itemView.findViewById<ImageView>(ViewIds.premium_number_img).setColorFilter(itemView.context
                    .getColorFromAttr(R.attr.icons_buttons_textfields))

            // Alpha goes back to 1.0 so that a slot previously dimmed for a non-premium account
            // does not leave the add state faded.
            itemView.findViewById<ImageView>(ViewIds.premium_photo_img).alpha = 1.0F
            itemView.findViewById<ImageView>(ViewIds.premium_remove_img).hide()
            itemView.findViewById<ImageView>(ViewIds.premium_top_shadow).hide()
            itemView.findViewById<ConstraintLayout>(ViewIds.no_premium_cl)
                    .hide()
            itemView.findViewById<ImageView>(ViewIds.premium_add_photo_img).show()
            // Clearing the drawable removes any photo left from an earlier bind.
            itemView.findViewById<ImageView>(ViewIds.premium_photo_img).setImageDrawable(null)

        }
    }
}
