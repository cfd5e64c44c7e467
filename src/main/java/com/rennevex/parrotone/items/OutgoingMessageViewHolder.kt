/*
 * Renders an outgoing text message with emoji text, linkified content, the sender avatar, a status
 * image picked by level, an error state and an optional date line. Click and long-click handlers
 * on three views are set once in init. bind then enables or disables the first two views according
 * to the clickable flag. The H4 handler is not gated and reads the message stored by the latest
 * bind.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.text.TimeFormatter
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.show
import com.vanniktech.emoji.EmojiTextView

class OutgoingMessageViewHolder(
    view: View, private val listener: ConversationAdapter.ConversationListener, private val clickable: Boolean
) : BaseViewHolder<MessageItem>(view) {

    private lateinit var messageItem: OutgoingTextMessage

    init {
        itemView.findViewById<View>(ViewIds.z6).setOnClickListener { listener.onGalleryClick() }
        itemView.findViewById<View>(ViewIds.z6).setOnLongClickListener {
            listener.onFileClick()
            true
        }
        itemView.findViewById<View>(ViewIds.U2).setOnClickListener { listener.onRetryClick() }
        itemView.findViewById<View>(ViewIds.U2).setOnLongClickListener {
            listener.onCameraClick()
            true
        }
        // messageItem is read at click time, so the values passed come from the most recent bind;
        // a click before any bind throws.
        itemView.findViewById<TextView>(ViewIds.H4).setOnClick {
            listener.onVideoClick(messageItem.message, messageItem.messageId, messageItem.subId)
        }
    }

    override fun bind(item: MessageItem) {
        if (item !is OutgoingTextMessage) return

        // Attaching click and long-click listeners in init turns these flags on, so they must be
        // set again here, after the listeners, for clickable = false to take effect.
        itemView.findViewById<View>(ViewIds.z6).apply {
            isClickable = clickable
            isLongClickable = clickable
            isFocusable = clickable
        }

        itemView.findViewById<View>(ViewIds.U2).apply {
            isClickable = clickable
            isLongClickable = clickable
            isFocusable = clickable
        }

        this.messageItem = item

        itemView.findViewById<EmojiTextView>(ViewIds.J7).apply {
            // The text comes from a PrecomputedTextCompat future built with this view's own
            // metrics params, and the null executor leaves the choice of executor to the library.
            setTextFuture(
                PrecomputedTextCompat.getTextFuture(
                    item.message,
                    TextViewCompat.getTextMetricsParams(findViewById<EmojiTextView>(ViewIds.J7)),
                    /* executor = */ null
                )
            )
            me.saket.bettermovementmethod.BetterLinkMovementMethod.linkify(1, this)
        }
        val image = itemView.findViewById<ImageView>(ViewIds.D)
        image.loadAvatar(item.avatar)
        // status.code becomes the image level, which a level-list drawable uses to choose its
        // layer.
        itemView.findViewById<ImageView>(ViewIds.v7).setImageLevel(item.status.code)

        // Only MESSAGE_ERROR shows H4 and dims G4 to 0.3 alpha. Every other status hides H4 and
        // restores full alpha, which keeps a recycled holder from keeping the error look.
        if (item.status == MessageStatus.MESSAGE_ERROR) {
            itemView.findViewById<TextView>(ViewIds.H4).show()
            itemView.findViewById<ConstraintLayout>(ViewIds.G4).alpha = 0.3f
        } else {
            itemView.findViewById<TextView>(ViewIds.H4).hide()
            itemView.findViewById<ConstraintLayout>(ViewIds.G4).alpha = 1f
        }

        itemView.findViewById<TextView>(ViewIds.I4).apply {
            setVisible(item.isShowDate)
        }
        // The date is formatted on every bind even when hidden, with a new TimeFormatter built
        // from the item view's context each time.
        itemView.findViewById<TextView>(ViewIds.I4).text = TimeFormatter(itemView.context).format(item.date)
    }
}
