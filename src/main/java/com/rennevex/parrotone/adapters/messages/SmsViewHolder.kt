/*
 * Shows an SMS-thread row and reports taps on it to the adapter's Listener with the thread id.
 * Click handlers are set once in init and read the item field when fired, so after recycling they
 * use whatever bind stored last. bind fills the same views as the participant row and picks the
 * background from the read flag.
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

class SmsViewHolder(
    view: View,
    private val listener: MessageListAdapter.Listener,
) : MessageViewHolder(view) {
    /**
     * Assigned only in bind; a click before the first bind would throw on this uninitialized
     * lateinit.
     */
    private lateinit var item: SmsMessageItem

    init {
        itemView.setOnClickListener {
            listener.onSmsClick(item.id, item.address, item.name)
        }
        itemView.setOnLongClickListener {
            // The position is read when the press happens, not when the row was bound.
            listener.onSmsLongClick(item.id, adapterPosition)
            true
        }
    }

    override fun bind(item: MessageItem) {
        // Rows of the other kind are ignored, keeping the previously bound item.
        if (item !is SmsMessageItem)
            return

        this.item = item
        itemView.findViewById<ImageView>(ViewIds.avatar_iv).loadAvatar(item.avatar)
        itemView.findViewById<TextView>(ViewIds.name_tv).text = item.name
        itemView.findViewById<EmojiTextView>(ViewIds.messages_snippet).text = item.snippet
        itemView.findViewById<TextView>(ViewIds.date_tv).text =
            TimeFormatter(itemView.findViewById<TextView>(ViewIds.date_tv).context).format(item.date)
        // isSms is always true here, so status_img is hidden and sms_iv below is shown.
        itemView.findViewById<ImageView>(ViewIds.status_img).setVisible(!item.isSms)

        // Unread threads get the unread_notification theme color; read ones get background_parrot.
        itemView.findViewById<ConstraintLayout>(ViewIds.item_container).setBackgroundColor(
            itemView.context.getColorFromAttr(
                if (item.isRead) R.attr.background_parrot
                else R.attr.unread_notification
            )
        )

        itemView.findViewById<ImageView>(ViewIds.sms_iv).setVisible(item.isSms)
    }
}
