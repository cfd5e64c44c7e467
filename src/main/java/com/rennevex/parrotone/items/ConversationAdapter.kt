/*
 * Maps each conversation message view type to a layout and a matching view holder, and gives the
 * shared click listener to every holder except the placeholder. The two `when` blocks below must
 * be kept in step, because a type listed in only one of them reaches `error` and throws
 * IllegalStateException.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.rennevex.parrotone.contacts.adapter.SyncMode
import com.hachi.parrotone.R

class ConversationAdapter constructor(private val listener: ConversationListener, private val isGroup: Boolean)
    : ItemAdapter<MessageItem, BaseViewHolder<MessageItem>>(listOf(), SyncMode.Sync) {

    /**
     * Type 3 is read from IncomingTextMessage.VIEW_TYPE rather than written as a literal, so that
     * constant and this branch stay matched; any number outside 1 to 7 throws.
     */
    override fun getLayoutRes(viewType: Int): Int = when (viewType) {
        1 -> R.layout.list_item_conversation_image_incoming
        2 -> R.layout.list_item_conversation_image_outgoing
        IncomingTextMessage.VIEW_TYPE -> R.layout.list_item_conversation_incoming
        4 -> R.layout.list_item_conversation_outgoing
        5 -> R.layout.list_item_conversation_movie_incoming
        6 -> R.layout.list_item_conversation_movie_outgoing
        7 -> R.layout.list_item_conversation_ephemeral_info
        else -> error("Unknown viewType  = [$viewType]")
    }

    /**
     * Only the text holders, types 3 and 4, receive isGroup, and type 7 gets no listener at all.
     */
    override fun createViewHolder(view: View, viewType: Int): BaseViewHolder<MessageItem> = when (viewType) {
        1 -> IncomingImageViewHolder(view, listener)
        2 -> OutgoingPhotoViewHolder(view, listener)
        IncomingTextMessage.VIEW_TYPE -> IncomingMessageViewHolder(view, listener, isGroup)
        4 -> OutgoingMessageViewHolder(view, listener, isGroup)
        5 -> IncomingMovieViewHolder(view, listener)
        6 -> OutgoingMovieViewHolder(view, listener)
        7 -> PlaceholderViewHolder(view)
        else -> error("Unknown viewType  = [$viewType]")
    }

    /**
     * Callbacks raised by the holders for types 1 to 6; one implementation serves them all.
     */
    interface ConversationListener {

        fun onMenuClick()

        fun onContactClick(name: String, phone: String)

        fun onCameraClick()

        fun onGalleryClick()

        fun onUrlClick(url: String)

        fun onImageClick(item: ConversationSharedPhotosListItem, imageView: ImageView)

        fun onLocationClick()

        fun onVoiceClick()

        fun onStickerClick()

        fun onFileClick()

        fun onRetryClick()

        fun onVideoClick(url: String, id: String, position: Int)
    }
}
