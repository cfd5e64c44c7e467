/*
 * Binds a CommentListItem into a comment row and forwards taps on its parts to an optional
 * WallCommentListener. Click listeners are set once in init and read the item stored by the latest
 * bind, so bind must run before any tap or the lateinit access throws. A full bind sets the
 * dividers, the image size and source, the avatar, nickname, date, reply visibility, linkified
 * text and likes. bindWithPayloads first tries to apply only the named payloads and falls back to
 * a full bind. The image height comes from the width left beside the avatar and the image ratio,
 * capped at 35% of the display height.
 */
package com.rennevex.parrotone.comment.list

import android.content.res.Resources
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.models.dto.UserName
import com.rennevex.parrotone.util.getDimenInPixel
import com.rennevex.parrotone.util.hide
import androidx.core.view.isVisible
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.loadImage
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.show
import com.hachi.parrotone.R
import com.vanniktech.emoji.EmojiTextView
import me.saket.bettermovementmethod.BetterLinkMovementMethod

/**
 * View holder of a comment: avatar, nickname, post date, comment text,
 * optional comment image and like state.
 */
class CommentViewHolder(
    view: View,
    private val listener: CommentsAdapter.WallCommentListener?
) : WallViewHolder(view) {

    private lateinit var item: CommentListItem
    /**
     * Taken from the system display metrics, so this is the full display width in pixels, not the
     * row's measured width.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels
    private val maxImageHeight = Resources.getSystem().displayMetrics.heightPixels * 0.35

    init {
        // Each handler reads item at tap time, so it sees whichever comment was bound last into
        // this recycled row.
        itemView.findViewById<ConstraintLayout>(ViewIds.menu_container).setOnClickListener {
            listener?.onPostMenu(item, it)
        }
        itemView.findViewById<TextView>(ViewIds.nickname_tv).setOnClick {
            listener?.onCommentLikeChanged(item.creatorId, item.isMine)
        }
        itemView.findViewById<ImageView>(ViewIds.avatar_iv).setOnClick {
            listener?.onCommentLikeChanged(item.creatorId, item.isMine)
        }
        itemView.findViewById<ConstraintLayout>(ViewIds.action_container).setOnClickListener {
            notifyItemClicked()
        }
        itemView.findViewById<ImageView>(ViewIds.comment_iv).apply {
            setOnClickListener {
                // A comment with a url passes it to both onCommentTextClick and onCommentReply.
                // Only a comment without a url opens its image, through onCommentImageClick,
                // together with the image view.
                if (item.url.isNotBlank()) {
                    listener?.onCommentTextClick(item.url)
                    listener?.onCommentReply(item.id, item.url)
                } else {
                    val commentImage = view.findViewById<ImageView>(ViewIds.comment_iv)
                    listener?.onCommentImageClick(item.commentImage, commentImage)
                }
            }

        }
        itemView.findViewById<ConstraintLayout>(ViewIds.reply_container).setOnClickListener {
            // Sends the nickname text as currently shown, which for a deleted user is the resolved
            // resource string rather than a name.
            val nickname = itemView.findViewById<TextView>(ViewIds.nickname_tv)
            listener?.onCommentUserClick(
                nickname.text.toString()
            )
        }

    }

    override fun bind(item: BaseListItem) {
        if (item !is CommentListItem) return
        this.item = item
        // INVISIBLE rather than GONE keeps the dividers' space in the layout when help lines are
        // off.
        itemView.findViewById<View>(ViewIds.divider_one).visibility =
            if (item.isHelpLinesEnable) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<View>(ViewIds.divider_two).visibility =
            if (item.isHelpLinesEnable) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<View>(ViewIds.divider_three).visibility =
            if (item.isHelpLinesEnable) View.VISIBLE else View.INVISIBLE

        val imageUrl = item.commentImage
        if (imageUrl.isNotBlank()) {
            // The usable width is the screen width minus the start and end margins and minus the
            // avatar with its start margin. The value imageHeight below holds this width.
            val parentWidth =
                screenWidth - itemView.context.getDimenInPixel(R.dimen.comment_start_margin)

            val totalWidthMinusMargins =
                parentWidth - itemView.context.getDimenInPixel(R.dimen.comment_end_margin) -
                        itemView.context.getDimenInPixel(R.dimen.comment_avatar_size) -
                        itemView.context.getDimenInPixel(R.dimen.comment_avatar_start_margin)

            val imageHeight = totalWidthMinusMargins.toDouble()
            // The code treats commentImageRatio as width over height, so its inverse times the
            // width gives the height that keeps the shape. For example, with 900 px usable width
            // and a 2000 px display (cap 700), ratio 1.5 gives 600 px. Ratio 0.5 would need 1800
            // and is capped to 700. Ratio 0.0, the DTO fallback, gives an infinite ratio and also
            // the cap.
            val heightRatio = 1 / item.commentImageRatio
            // The image keeps its aspect ratio unless that would exceed the maximum height
            val totalHeight =
                if (heightRatio < (maxImageHeight / imageHeight)) {
                    heightRatio * imageHeight
                } else {
                    maxImageHeight
                }

            itemView.findViewById<ImageView>(ViewIds.comment_iv).layoutParams.height =
                totalHeight.toInt()

            itemView.findViewById<ImageView>(ViewIds.comment_iv)
                .loadImage(imageUrl)

            itemView.findViewById<ImageView>(ViewIds.comment_iv).show()
        } else {
            itemView.findViewById<ImageView>(ViewIds.comment_iv).hide()
        }
        itemView.findViewById<ImageView>(ViewIds.avatar_iv)
            .loadAvatar(item.avatar)
        // The when has no else, so each UserName case must be handled here; a deleted user shows a
        // localized string resource.
        itemView.findViewById<TextView>(ViewIds.nickname_tv).text =
            when (val name = item.nickname) {
                is UserName.ExistingUserName -> name.title
                is UserName.DeletedUserName -> itemView.context.getString(name.titleRes)
            }

        itemView.findViewById<TextView>(ViewIds.post_date_tv).text = item.postedAgo

        itemView.findViewById<ConstraintLayout>(ViewIds.reply_container).isVisible =
            !item.isMine

        itemView.findViewById<EmojiTextView>(ViewIds.comment_tv).setTextFuture(
            PrecomputedTextCompat.getTextFuture(
                item.comment,
                TextViewCompat.getTextMetricsParams(itemView.findViewById<EmojiTextView>(ViewIds.comment_tv)),
                null
            )
        )
        itemView.findViewById<EmojiTextView>(ViewIds.comment_tv).apply {
            setTextFuture(
                PrecomputedTextCompat.getTextFuture(
                    item.comment,
                    TextViewCompat.getTextMetricsParams(findViewById<EmojiTextView>(ViewIds.comment_tv)),
                    null
                )
            )
            // Turns web URLs in the text into links. Each link tap goes to onCommentReply with the
            // comment id and that URL, and returning false leaves the tap to the library's default
            // handling.
            BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, this)
                .setOnLinkClickListener { _, url ->
                    listener?.onCommentReply(item.id, url)
                    false
                }
        }

        bindLikeState(itemView, item)
    }

    /**
     * Only a CommentListItem is handled. When no top-level payload was applied, for example with
     * an empty payload list, the whole row is rebound.
     */
    override fun bindWithPayloads(item: BaseListItem, payloads: MutableList<Any>) {
        if (item !is CommentListItem) return
        if (!applyPayloads(payloads, item)) {
            bind(item)
        }
    }

    /**
     * For example, ["TOGGLE_LIKE_KEY"] redraws the likes and returns true, while [] returns false.
     */
    private fun applyPayloads(
        payloads: Collection<Any?>,
        item: CommentListItem
    ): Boolean {
        // Only payloads at this level count; nested collections are applied but not counted
        var count = 0
        payloads.forEach { changePayload ->
            if (changePayload is Collection<*>) {
                applyPayloads(changePayload, item)
            } else {
                applyPayload(changePayload, item)
                count++
            }
        }
        return count > 0
    }

    private fun applyPayload(changePayload: Any?, item: CommentListItem) {
        // Unknown payload values are ignored here but are still counted by applyPayloads, so they
        // still prevent a full bind.
        when (changePayload) {
            "TOGGLE_LIKE_KEY" -> bindLikeState(itemView, item)
            "imageChangePayload" -> bindCommentImage(item)
        }
    }

    /**
     * Tapping the action container ends here and sends the comment id to onCommentDelete.
     */
    private fun notifyItemClicked() {
        listener?.onCommentDelete(item.id)
    }

    /**
     * Repeats bind's image sizing and loading on its own, and stores the item so later taps use
     * it.
     */
    private fun bindCommentImage(item: CommentListItem) {
        this.item = item
        val imageUrl = item.commentImage
        if (imageUrl.isNotBlank()) {
            val parentWidth =
                screenWidth - itemView.context.getDimenInPixel(R.dimen.comment_start_margin)
            val totalWidthMinusMargins =
                parentWidth - itemView.context.getDimenInPixel(R.dimen.comment_end_margin) -
                        itemView.context.getDimenInPixel(R.dimen.comment_avatar_size) -
                        itemView.context.getDimenInPixel(R.dimen.comment_avatar_start_margin)

            val imageHeight = totalWidthMinusMargins.toDouble()
            val heightRatio = 1 / item.commentImageRatio
            val totalHeight =
                if (heightRatio < (maxImageHeight / imageHeight)) {
                    heightRatio * imageHeight
                } else {
                    maxImageHeight
                }

            itemView.findViewById<ImageView>(ViewIds.comment_iv).layoutParams.height =
                totalHeight.toInt()

            itemView.findViewById<ImageView>(ViewIds.comment_iv)
                .loadImage(imageUrl)

            itemView.findViewById<ImageView>(ViewIds.comment_iv).show()
        } else {
            itemView.findViewById<ImageView>(ViewIds.comment_iv).hide()
        }
    }

    private fun bindLikeState(view: View, item: CommentListItem) {
        val likesCount = item.likeCount
        // Zero or fewer likes shows three spaces, 1 to 999 shows the exact count, and 1000 or more
        // shows "999+".
        view.findViewById<TextView>(ViewIds.like_count_tv).text = when {
            likesCount <= 0 -> "   "
            likesCount in 1..999 -> likesCount.toString()
            else -> "999+"
        }
        view.findViewById<ImageView>(ViewIds.like_iv).isSelected = item.isLiked
    }
}
