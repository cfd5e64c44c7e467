/*
 * Shows an outgoing movie message: linkified text, thumbnail, avatar, status icon, an optional
 * time and an error state. The container click is wired once in init and opens the url of the
 * message last passed to bind, so bind must run before any tap.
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
import com.rennevex.parrotone.util.loadImage
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.show
import com.vanniktech.emoji.EmojiTextView

class OutgoingMovieViewHolder(itemView: View, private val listener: ConversationAdapter.ConversationListener) : BaseViewHolder<MessageItem>(itemView){

    private lateinit var movieItem: OutgoingMovieMessage

    init {
        itemView.findViewById<ConstraintLayout>(ViewIds.outgoing_movie_data_container).setOnClick {
            listener.onUrlClick(movieItem.url)
        }
    }

    override fun bind(item: MessageItem) {
        // Other message types return early and leave the views as they were last bound.
        if (item !is OutgoingMovieMessage) {
            return
        }
        movieItem = item
        val message: EmojiTextView = itemView.findViewById(ViewIds.message)
        // Text metrics come from the target view so that the precomputed text matches its font and
        // size. The text is computed through a future and applied when that future completes.
        val param: PrecomputedTextCompat.Params = TextViewCompat.getTextMetricsParams(message.findViewById(ViewIds.message))
        message.setTextFuture(PrecomputedTextCompat.getTextFuture(item.message, param, null))
        me.saket.bettermovementmethod.BetterLinkMovementMethod.linkify(1, message)
        val previewView: ImageView = itemView.findViewById(ViewIds.thumbnail_outgoing_movie)
        previewView.loadImage(
            photoUrl = item.thumbnail
        )
        val avatar: ImageView = itemView.findViewById(ViewIds.avatar_outgoing_movie)
        avatar.loadAvatar(item.avatar)
        // The status code picks a level in the status drawable, so each MessageStatus code needs a
        // matching level.
        itemView.findViewById<ImageView>(ViewIds.status_view).setImageLevel(item.status.code)
        val date = itemView.findViewById<TextView>(ViewIds.outgoing_movie_time_tv)
        // Visibility follows showDate, but the time text below is filled in either way.
        date.setVisible(item.showDate)
        itemView.findViewById<TextView>(ViewIds.outgoing_movie_time_tv).text = TimeFormatter(itemView.context).format(item.date)

        // A failed send shows the resend label and dims the content to 30% opacity. Every other
        // status hides the label and restores full opacity, which reused holders need.
        if (item.status == MessageStatus.MESSAGE_ERROR) {
            itemView.findViewById<TextView>(ViewIds.outgoing_movie_resent).show()
            itemView.findViewById<ConstraintLayout>(ViewIds.outgoing_movie_data_container).alpha = 0.3f
        } else {
            itemView.findViewById<TextView>(ViewIds.outgoing_movie_resent).hide()
            itemView.findViewById<ConstraintLayout>(ViewIds.outgoing_movie_data_container).alpha = 1f
        }

    }

}
