/*
 * Binds a conversation header row, showing the avatar, name and status of a
 * ConversationHeaderListItem and sending three click targets to
 * ConversationDetailsAdapter.DetailsListener. The listeners are attached once in init and read the
 * item stored by the latest bind. bind must therefore run before any click, because reading the
 * lateinit item earlier throws.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.loadAvatar
import com.hachi.parrotone.R

class ConversationHeaderViewHolder(
    view: View, listener: ConversationDetailsAdapter.DetailsListener
) : SimpleItemViewHolder(view, listener) {

    private lateinit var item: ConversationHeaderListItem

    init {
        itemView.findViewById<View>(ViewIds.a6).setOnClickListener {
            listener.onPhotoClick(item.userId)
        }
        itemView.findViewById<LinearLayout>(ViewIds.Z0).setOnClickListener {
            listener.onBackClick()
        }
        itemView.findViewById<LinearLayout>(ViewIds.S).setOnClickListener {
            listener.onNameClick(item.userId)
        }
    }

    override fun bind(item: SimpleItem) {
        // Other SimpleItem kinds are ignored, so the previously stored item and the current view
        // contents stay as they were.
        if (item !is ConversationHeaderListItem) return
        this.item = item
        // The background is set on every bind, so a recycled holder always shows it transparent.
        itemView.findViewById<View>(ViewIds.a6).setBackgroundResource(R.color.transparent)
        val image = itemView.findViewById<ImageView>(ViewIds.B)
        image.loadAvatar(item.userAvatar)
        itemView.findViewById<TextView>(ViewIds.Y3).text = item.userName
        itemView.findViewById<TextView>(ViewIds.status_tv).text = item.userStatus
    }
}
