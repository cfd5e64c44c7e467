/*
 * Binds an outgoing photo message row: the photo, the avatar, the delivery status icon, the error
 * state and the timestamp. The click handlers are attached once in init and read the item saved by
 * the most recent bind. Because that field is lateinit, a tap that arrives before the first bind
 * would throw. Taps on the photo card and on the resend label are passed to
 * ConversationAdapter.ConversationListener.
 */
package com.rennevex.parrotone.items

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.text.TimeFormatter
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.loadImage
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.show
import com.google.android.material.card.MaterialCardView

class OutgoingPhotoViewHolder(view: View, private val listener: ConversationAdapter.ConversationListener) : BaseViewHolder<MessageItem>(view) {
    private lateinit var photoItem: OutgoingPhotoMessage

    override fun bind(item: MessageItem) {
        // Any other MessageItem is ignored, so the row keeps whatever it last showed.
        if (item !is OutgoingPhotoMessage)
            return
        photoItem = item
        itemView.findViewById<ImageView>(ViewIds.image_outgoing_image).loadImage(item.photoUrl)
        itemView.findViewById<ImageView>(ViewIds.avatar_outgoing_image).loadAvatar(item.avatar)
        // The status code picks the level of the status icon drawable, so each status needs a
        // matching level.
        itemView.findViewById<ImageView>(ViewIds.outgoing_image_status_iv).setImageLevel(item.status.code)

        // Both branches are needed because holders are recycled: an error row shows the resend
        // label and dims the card to 30% opacity, and every other status must undo that.
        if (item.status == MessageStatus.MESSAGE_ERROR) {
            itemView.findViewById<TextView>(ViewIds.outgoing_image_resent).show()
            itemView.findViewById<MaterialCardView>(ViewIds.outgoing_image_data_container).alpha = 0.3f
        } else {
            itemView.findViewById<TextView>(ViewIds.outgoing_image_resent).hide()
            itemView.findViewById<MaterialCardView>(ViewIds.outgoing_image_data_container).alpha = 1f
        }

        itemView.findViewById<TextView>(ViewIds.outgoing_image_time_tv).setVisible(item.showDate)
        // The time text is set even when the label is hidden, so toggling showDate alone never
        // shows stale text.
        itemView.findViewById<TextView>(ViewIds.outgoing_image_time_tv).text = TimeFormatter(itemView.context).format(item.date)
    }

    init {
        itemView.findViewById<MaterialCardView>(ViewIds.outgoing_image_data_container)
            .setOnClick {
                // The clicked ImageView is handed over with the item, apparently as the view the
                // receiver animates from.
                listener.onImageClick(ConversationSharedPhotosListItem(photoItem.messageId, photoItem.photoUrl), itemView.findViewById(ViewIds.image_outgoing_image))
            }

        itemView.findViewById<TextView>(ViewIds.outgoing_image_resent)
            .setOnClick {
                // The photo url and the message id go to onContactClick, in that order.
                listener.onContactClick(photoItem.photoUrl, photoItem._id)
            }

        // Limit the photo to half of the screen height
        view.findViewById<ImageView>(ViewIds.image_outgoing_image).maxHeight = Resources.getSystem().displayMetrics.heightPixels / 2
    }
}
