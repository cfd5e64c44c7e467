/*
 * Shows a received movie message: text with tappable links, a thumbnail, the sender's avatar and a
 * time label. The init block makes the preview container open the URL of the stored message, and
 * bind replaces that message on every call. The message text is laid out through a
 * PrecomputedTextCompat future instead of being set directly. Items that are not
 * IncomingMovieMessage leave the row unchanged.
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
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.loadImage
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible
import com.vanniktech.emoji.EmojiTextView

class IncomingMovieViewHolder(
    view: View,
    private val listener: ConversationAdapter.ConversationListener
) : BaseViewHolder<MessageItem>(view) {

    // Model
    private lateinit var movieItem: IncomingMovieMessage

    init {
        // The click reads movieItem when tapped, so it always follows the latest bind.
        val previewVIew: ConstraintLayout = itemView.findViewById(ViewIds.incoming_movie_data_container)
        previewVIew.setOnClick { listener.onUrlClick(movieItem.url) }
    }

    override fun bind(item: MessageItem) {
        if (item !is IncomingMovieMessage) return
        movieItem = item

        itemView.findViewById<EmojiTextView>(ViewIds.incoming_movie_message_tv).apply {
            val text = item.message
            // Inside apply, this lookup matches the text view itself, so the text is precomputed
            // with the metrics of the view that will show it.
            val params = TextViewCompat.getTextMetricsParams(findViewById<EmojiTextView>(ViewIds.incoming_movie_message_tv))
            // A null executor lets PrecomputedTextCompat use its default background executor.
            setTextFuture(PrecomputedTextCompat.getTextFuture(text, params, null))
            // Turns matching spans of the message into links handled by BetterLinkMovementMethod.
            me.saket.bettermovementmethod.BetterLinkMovementMethod.linkify(1, this)
        }

        itemView.findViewById<ImageView>(ViewIds.thumbnail_incoming_movie).run {
            loadImage(item.thumbnail)
        }

        itemView.findViewById<ImageView>(ViewIds.avatar_incoming_movie).run {
            loadAvatar(item.avatar)
        }

        itemView.findViewById<TextView>(ViewIds.incoming_movie_time_tv).run {
            // Only visibility depends on showDate; the time text is always set.
            setVisible(item.showDate)
            text = TimeFormatter(itemView.context).format(item.date)
        }
    }
}
