/*
 * Shows a messenger-conversation row and reports taps on it to the adapter's Listener. Click
 * handlers are attached once in init and read the item field when fired, so a recycled holder
 * always reports whichever item bind stored last. bind fills the avatar, name, snippet, formatted
 * date and a background picked by the read flag.
 */
package com.rennevex.parrotone.adapters.messages

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.text.TimeFormatter
import com.rennevex.parrotone.util.getColorFromAttr
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setVisible
import com.hachi.parrotone.R
import com.vanniktech.emoji.EmojiTextView

class ParticipantViewHolder(
    view: View,
    private val listener: MessageListAdapter.Listener,
) :
    MessageViewHolder(view) {

    /**
     * Set only in bind; a click before the first bind would throw because this lateinit is still
     * uninitialized.
     */
    private lateinit var item: ParrotMessageItem

    init {
        itemView.setOnClickListener {
            listener.onConversationClick(item.name, item.participantId, item.isParticipantAccountDeleted)
        }
        itemView.setOnLongClickListener {
            // adapterPosition is read at click time, so it follows any moves made since the row
            // was bound.
            listener.onConversationLongClick(item.participantId, adapterPosition)
            // Returning true consumes the long press, so no plain click follows it.
            true
        }
    }

    override fun bind(item: MessageItem) {
        // Any other item type leaves the views and the stored item unchanged.
        if (item !is ParrotMessageItem)
            return

        this.item = item
        itemView.findViewById<ImageView>(ViewIds.avatar_iv).loadAvatar(item.avatar)
        itemView.findViewById<TextView>(ViewIds.name_tv).text = item.name
        itemView.findViewById<EmojiTextView>(ViewIds.messages_snippet).text = item.snippet
        itemView.findViewById<TextView>(ViewIds.date_tv).text =
            TimeFormatter(itemView.findViewById<TextView>(ViewIds.date_tv).context).format(item.date)
        // For these items isSms is always false, so status_img is shown and sms_iv below is
        // hidden.
        itemView.findViewById<ImageView>(ViewIds.status_img).setVisible(!item.isSms)

        // Read rows take the background_parrot theme color and unread rows the unread_notification
        // one.
        itemView.findViewById<ConstraintLayout>(ViewIds.item_container).setBackgroundColor(
            itemView.context.getColorFromAttr(
                if (item.isRead) R.attr.background_parrot
                else R.attr.unread_notification
            )
        )
        itemView.findViewById<ImageView>(ViewIds.sms_iv).setVisible(item.isSms)
    }
}
