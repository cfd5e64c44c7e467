/*
 * Fills an incoming text message row with the message text and its links, the avatar and the time
 * label. Click and long-click listeners are set once in init and forward to the conversation
 * listener without any item data. bind then turns those views' clickability on or off from
 * isEnabled. Items that are not IncomingTextMessage leave the row as it was.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.text.TimeFormatter
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setVisible
import com.vanniktech.emoji.EmojiTextView
import timber.log.Timber

class IncomingMessageViewHolder(
        view : View,
        private val listener: ConversationAdapter.ConversationListener,
        private val isEnabled : Boolean
) : BaseViewHolder<MessageItem>(view) {

    init {

        itemView.findViewById<View>(ViewIds.incoming_message_container).setOnClickListener {
            listener.onStickerClick()
        }

        itemView.findViewById<View>(ViewIds.incoming_message_container).setOnLongClickListener {
            listener.onVoiceClick()
            true
        }

        itemView.findViewById<View>(ViewIds.incoming_message_action).setOnClickListener {
            listener.onLocationClick()
        }

        itemView.findViewById<View>(ViewIds.incoming_message_action).setOnLongClickListener {
            listener.onMenuClick()
            true
        }
    }

    override fun bind(item: MessageItem) {
        if (item !is IncomingTextMessage) return
        Timber.i("IncomingMessageViewHolder, is enabled = $isEnabled")
        
        // Setting a click listener in init makes the view clickable, so these flags, applied
        // afterwards, decide whether taps reach the listener.
        itemView.findViewById<View>(ViewIds.incoming_message_container).apply {
            isClickable = isEnabled
            isLongClickable = isEnabled
            isFocusable = isEnabled
        }

        itemView.findViewById<View>(ViewIds.incoming_message_action).apply {
            isClickable = isEnabled
            isLongClickable = isEnabled
            isFocusable = isEnabled
        }

        itemView.findViewById<EmojiTextView>(ViewIds.incoming_message_tv).apply {
            // The text layout is precomputed off the UI thread with this TextView's own metrics
            // and applied when the view is measured.
            val params = TextViewCompat.getTextMetricsParams(findViewById<EmojiTextView>(ViewIds.incoming_message_tv))
            setTextFuture(androidx.core.text.PrecomputedTextCompat.getTextFuture(item.message, params, null))
            me.saket.bettermovementmethod.BetterLinkMovementMethod.linkify(1, this)
        }

        itemView.findViewById<ImageView>(ViewIds.avatar_incoming_message).apply {
            loadAvatar(item.avatar)
        }

        // The time text is still set below when the label is hidden.
        itemView.findViewById<TextView>(ViewIds.incoming_message_time_tv).apply {
            setVisible(item.showDate)
        }

        itemView.findViewById<TextView>(ViewIds.incoming_message_time_tv).apply {
            // A new TimeFormatter is built from the view's context on every bind.
            text = TimeFormatter(itemView.context).format(item.date)
        }
    }
}
