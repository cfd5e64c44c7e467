/*
 * Shows a received photo message: the image, the sender's avatar and a time label. The init block
 * caps the image height and wires a row click that hands the listener the photo's id and URL plus
 * the image view. bind stores the message so that the click uses the latest one. Items that are
 * not IncomingPhotoMessage are ignored.
 */
package com.rennevex.parrotone.items

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.text.TimeFormatter
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.loadImage
import com.rennevex.parrotone.util.setVisible

class IncomingImageViewHolder(
    view: View,
    private val listener: ConversationAdapter.ConversationListener
) : BaseViewHolder<MessageItem>(view) {

    // Model
    private lateinit var photoItem: IncomingPhotoMessage

    init {
        itemView.setOnClickListener {
            listener.onImageClick(
                ConversationSharedPhotosListItem(photoItem.id, photoItem.photoUrl),
                itemView.findViewById(ViewIds.image_incoming_image)
            )
        }

        // The cap is half the display height from the system resources; for example, 1920 px gives
        // 960 px. It does not depend on the item, so it is set once.
        view
            .findViewById<ImageView>(ViewIds.image_incoming_image)
            .run { maxHeight = Resources.getSystem().displayMetrics.heightPixels / 2 }
    }

    override fun bind(item: MessageItem) {
        // For other message types the row keeps whatever the previous bind showed.
        if (item !is IncomingPhotoMessage) return
        photoItem = item

        itemView
            .findViewById<ImageView>(ViewIds.image_incoming_image)
            .run { loadImage(item.photoUrl) }

        itemView
            .findViewById<ImageView>(ViewIds.avatar_incoming_image)
            .run { loadAvatar(item.avatar) }

        itemView
            .findViewById<TextView>(ViewIds.incoming_image_time_tv)
            .run {
                // Only visibility depends on showDate; the text is formatted either way.
                setVisible(item.showDate)
                text = TimeFormatter(itemView.context).format(item.date)
            }
    }
}
