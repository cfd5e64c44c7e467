/*
 * Binds one post item into a card view inside a list and sends its clicks to an optional listener.
 * Click handlers are attached once, when the holder is created, and they read the most recently
 * bound item. So `bind` or `bindPostImage` must run before any click arrives. `bindWithPayloads`
 * redraws only the like state, the comment count or the image when it recognizes a payload key.
 * Otherwise it falls back to a full `bind`. Like and comment counts show as three spaces at zero
 * or below, as the number from 1 to 999, and as "999+" above that.
 */
package com.rennevex.parrotone.comment.list

import android.content.res.Resources
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.isInvisible
import androidx.core.widget.TextViewCompat
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.models.dto.UserName
import com.rennevex.parrotone.util.clear
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.loadImage
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.show
import com.google.android.material.card.MaterialCardView
import com.hachi.parrotone.R
import com.vanniktech.emoji.EmojiTextView
import me.saket.bettermovementmethod.BetterLinkMovementMethod

/**
 * Every listener call uses a safe call, so a null listener makes all taps do nothing.
 */
class PostViewHolder(
    view: View,
    private val listener: CommentsAdapter.WallPostListener?,
) : WallViewHolder(view) {

    /**
     * These lambdas read `item` when the tap happens, not when they are set, so a recycled holder
     * reports whichever item it last bound.
     */
    init {
        itemView.findViewById<ConstraintLayout>(ViewIds.options_container).setOnClickListener {
            listener?.onCommentMenu(item, it)
        }

        itemView.findViewById<ConstraintLayout>(ViewIds.like_container).setOnClickListener {
            openLikers()
        }

        itemView.findViewById<ConstraintLayout>(ViewIds.comments_container).setOnClick {
            openComments()
        }

        itemView.findViewById<ImageView>(ViewIds.post_image_iv).setOnClick {
            // A post with a non-blank url reports both a text click and an action for that url.
            // Otherwise it is treated as a media tap, and a null `postImageId` is passed as 0L.
            if (item.url.isNotBlank()) {
                listener?.onCommentTextClick(item.url)
                listener?.onCommentAction(item, item.url)
            } else {
                listener?.onMediaClick(
                    item.id,
                    item.postImageId?.toLong() ?: 0L,
                    item.postImage,
                    view.findViewById(ViewIds.post_image_iv),
                    item.alternativeYoutubeImage
                )
            }
        }

        itemView.findViewById<MaterialCardView>(ViewIds.post_root).setOnClick {
            listener?.onMediaClick(
                item.id,
                item.postImageId?.toLong() ?: 0L,
                item.postImage,
                view.findViewById(ViewIds.post_image_iv),
                item.alternativeYoutubeImage
            )
        }

        itemView.findViewById<EmojiTextView>(ViewIds.post_content_tv).setOnClick {
            listener?.onMediaClick(
                item.id,
                item.postImageId?.toLong() ?: 0L,
                item.postImage,
                view.findViewById(ViewIds.post_image_iv),
                item.alternativeYoutubeImage
            )
        }

        itemView.findViewById<ImageView>(ViewIds.avatar_iv).setOnClick {
            listener?.onLikeChanged(
                item.creatorId,
                item.isMine
            )
        }

        itemView.findViewById<TextView>(ViewIds.nickname_tv).setOnClick {
            listener?.onLikeChanged(
                item.creatorId,
                item.isMine
            )
        }

        itemView.findViewById<TextView>(ViewIds.group_name_tv).setOnClick {
            item.groupType?.let { groupType ->
                listener?.onGroupClick(groupType)
            }
        }

        // Caps the image at half the physical screen height, read from system display metrics. For
        // example, a 2400 px tall display gives a 1200 px limit.
        view.findViewById<ImageView>(ViewIds.post_image_iv).maxHeight =
            Resources.getSystem().displayMetrics.heightPixels / 2
    }

    /**
     * Set by `bind` and by `bindPostImage`. Reading it in a click handler before either has run
     * throws `UninitializedPropertyAccessException`.
     */
    private lateinit var item: PostListItem

    // Applies each payload, descending into nested collections; true if any top-level payload was applied.
    private fun applyPayloads(payloads: Collection<Any>, item: PostListItem): Boolean {
        var count = 0

        // Elements of a nested collection are applied but not counted. For example,
        // `[["TOGGLE_LIKE_KEY"]]` refreshes the like state, leaves count at 0, and so the caller
        // still runs a full bind.
        payloads.forEach { payload ->
            if (payload is Collection<*>) {
                // Unchecked cast: elements of the inner collection are handed on as `Any` without
                // a type check.
                applyPayloads(payload as Collection<Any>, item)
                return@forEach
            }

            applyPayload(payload, item)
            count++
        }

        return count > 0
    }

    private fun applyPayload(payload: Any?, item: PostListItem) {
        // Keys must match these strings exactly, and any other payload value falls through with no
        // effect.
        when (payload) {
            "TOGGLE_LIKE_KEY" -> {
                bindLikeState(itemView, item)
            }
            "MESSAGE_COUNT_KEY" -> {
                bindCommentCount(itemView, item)
            }
            "imageChangePayload" -> {
                // Besides redrawing the image, this path also replaces the stored item that the
                // click handlers read.
                bindPostImage(item)
            }
        }
    }

    private fun openComments() {
        listener?.onPostDelete(item.id)
    }

    private fun openLikers() {
        listener?.onPostClick(item.id)
    }

    private fun bindCommentCount(view: View, item: PostListItem) {
        // For example, 0 or -1 shows "   ", 42 shows "42", and 1000 shows "999+".
        val count = item.messageCount

        view.findViewById<TextView>(ViewIds.comments_count_tv)
            .text = if (count <= 0) {
                "   "
            } else if (count in 1..999) {
                "$count"
            } else {
                "999+"
            }
    }

    private fun bindPostImage(item: PostListItem) {
        this.item = item

        val url = item.postImage
        // An empty or whitespace-only url hides the image view. Unlike the path in `bind`, this
        // one calls `clear` before loading.
        if (url.isNotEmpty() && !url.isBlank()) {
            itemView.findViewById<ImageView>(ViewIds.post_image_iv).clear()
            itemView.findViewById<ImageView>(ViewIds.post_image_iv).show()
            itemView.findViewById<ImageView>(ViewIds.post_image_iv).loadImage(
                photoUrl = url,
                alternativePhotoUrl = item.alternativeYoutubeImage
            )
        } else {
            itemView.findViewById<ImageView>(ViewIds.post_image_iv).hide()
        }
    }

    private fun bindLikeState(view: View, item: PostListItem) {
        val likeCount = item.likeCount

        // Same thresholds as the comment count: at most 0 gives three spaces, 1..999 gives the
        // number, and anything larger gives "999+".
        view.findViewById<TextView>(ViewIds.like_count_tv).text = if (likeCount <= 0) {
            "   "
        } else if (likeCount in 1..999) {
            "$likeCount"
        } else {
            "999+"
        }
        // The icon's selected state mirrors `isLiked`, so a like toggle payload updates both the
        // count and the icon.
        view.findViewById<ImageView>(ViewIds.like_iv).isSelected = item.isLiked
    }

    override fun bind(item: BaseListItem) {
        // Items of any other type leave the views as they were.
        if (item !is PostListItem) return
        this.item = item

        // `isInvisible` sets INVISIBLE rather than GONE, so hidden dividers still take up their
        // layout space.
        itemView.findViewById<View>(ViewIds.divider_one).isInvisible = !item.isHelpLinesEnable
        itemView.findViewById<View>(ViewIds.divider_two).isInvisible = !item.isHelpLinesEnable
        itemView.findViewById<View>(ViewIds.divider_three).isInvisible = !item.isHelpLinesEnable
        itemView.findViewById<View>(ViewIds.divider_four).isInvisible = !item.isHelpLinesEnable

        val avatarIv = itemView.findViewById<ImageView>(ViewIds.avatar_iv)
        avatarIv.loadAvatar(item.avatar)

        val nicknameTv = itemView.findViewById<TextView>(ViewIds.nickname_tv)
        // The `when` covers both name variants; a deleted user's name comes from a string resource
        // rather than from the item.
        nicknameTv.text = when (val userName = item.nickname) {
            is UserName.ExistingUserName -> userName.title

            is UserName.DeletedUserName ->
                itemView.context.getString(userName.titleRes)
        }

        val date = item.postedAgo
        val group = item.groupType

        // Without a group, the date is shown alone and the group name is blanked so no stale name
        // from a recycled item remains. With a group, the date is inserted into a format string
        // and the group title is underlined across its whole length.
        if (group == null) {
            itemView.findViewById<TextView>(ViewIds.post_date_tv).text = date
            itemView.findViewById<TextView>(ViewIds.group_name_tv).text = ""
        } else {
            itemView.findViewById<TextView>(ViewIds.post_date_tv).text =
                itemView.context.getString(R.string.post_create_ago_with_group_name).format(date)
            itemView.findViewById<TextView>(ViewIds.group_name_tv).text =
                SpannableString(itemView.context.getString(group.title)).apply {
                    setSpan(UnderlineSpan(), 0, length, 0)
                }
        }

        val postContentTv = itemView.findViewById<EmojiTextView>(ViewIds.post_content_tv)

        val text = item.postContent

        // Text layout is measured with the view's own metrics params, and a null executor leaves
        // the work to the library's default executor.
        val precomputedTexPromise = PrecomputedTextCompat.getTextFuture(
            text,
            TextViewCompat.getTextMetricsParams(postContentTv.findViewById<EmojiTextView>(ViewIds.post_content_tv)),
            null
        )

        // The precomputed text is applied when the view is next measured, so the content can
        // appear after `bind` returns.
        postContentTv.setTextFuture(precomputedTexPromise)

        // Only web URLs are turned into links. Returning false from the handler leaves the
        // movement method's default link handling in place after the listener is told.
        BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, postContentTv).setOnLinkClickListener(object : BetterLinkMovementMethod.OnLinkClickListener {
            override fun onClick(textView: TextView?, url: String): Boolean {
                listener?.onCommentAction(item, url)
                return false
            }
        })

        val url = item.postImage
        // Same blank check as `bindPostImage`, but here the view is shown and loaded without
        // calling `clear` first.
        if (url.isNotEmpty() && !url.isBlank()) {
            itemView.findViewById<ImageView>(ViewIds.post_image_iv).show()
            itemView.findViewById<ImageView>(ViewIds.post_image_iv).loadImage(
                photoUrl = url,
                alternativePhotoUrl = item.alternativeYoutubeImage
            )
        }  else {
            itemView.findViewById<ImageView>(ViewIds.post_image_iv).hide()
        }

        // The full bind reuses the same helpers that the payload keys call, so partial and full
        // updates render the counts identically.
        bindLikeState(itemView, item)
        bindCommentCount(itemView, item)
    }

    override fun bindWithPayloads(item: BaseListItem, payloads: MutableList<Any>) {
        if (item !is PostListItem) return

        // An empty payload list, or one made only of nested collections, makes `applyPayloads`
        // return false and triggers a full bind.
        if (!applyPayloads(payloads, item)) {
            bind(item)
        }
    }
}
