package com.rennevex.parrotone.comment.list

import android.view.View
import android.widget.ImageView
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.rennevex.parrotone.contacts.adapter.SyncMode
import com.rennevex.parrotone.models.GroupType
import com.hachi.parrotone.R

class CommentsAdapter(private val postListener: WallPostListener? = null, private val commentListener: WallCommentListener? = null, type: SyncMode = SyncMode.Async) : ItemAdapter<BaseListItem, WallViewHolder>(items = emptyList(), type) {

    // View types: 1 = post, 2 = comment, 3 = progress
    override fun getLayoutRes(viewType: Int) = when (viewType) {
        1 -> R.layout.wall_post_item_view
        2 -> R.layout.wall_comment_item_view
        3 -> R.layout.wall_progress_item_view
        else -> throw Throwable("Unknown view type = [$viewType]")
    }

    /**
     * This must cover the same view types as getLayoutRes. Any other value throws instead of
     * falling back.
     */
    override fun createViewHolder(view: View, viewType: Int): WallViewHolder = when (viewType) {
        1 -> PostViewHolder(view, postListener)
        2 -> CommentViewHolder(view, commentListener)
        3 -> ProgressViewHolder(view)
        else -> throw Throwable("Unknown view type = [$viewType]")
    }

    interface WallPostListener {
        fun onPostClick(postId: Long)
        fun onMediaClick(postId: Long, mediaId: Long, postImage: String, imageView: ImageView, mediaType: String)
        fun onCommentTextClick(text: String)
        fun onLikeChanged(postId: String, isLiked: Boolean)
        fun onCommentAction(item: PostListItem, action: String)
        fun onCommentMenu(item: PostListItem, view: View)
        fun onPostDelete(id: Long)
        fun onGroupClick(group: GroupType)
    }

    interface WallCommentListener {
        fun onPostMenu(item: CommentListItem, view: View)
        fun onCommentReply(target: Long, action: String)
        fun onCommentLikeChanged(commentId: String, isLiked: Boolean)
        fun onCommentUserClick(authorId: String)
        fun onCommentImageClick(commentImage: String, imageView: ImageView)
        fun onCommentDelete(id: Long)
        fun onCommentTextClick(text: String)

    }

    /**
     * A miss yields 0 rather than -1, so a caller cannot tell it apart from a match on the first
     * row.
     */
    fun findPositionById(id: Long): Int {
        return items.indexOfFirst { it is CommentListItem && it.itemId == id || it is PostListItem && it.itemId == id }.let {
            if (it < 0) 0 else it
        }
    }

    fun removeProgressItems() {
        // Builds a new list without progress rows and passes it to setItems, instead of removing
        // them in place.
        items.filter { it !is WallProgressItem }.also { setItems(it) }
    }

    fun togglePostLike(id: Long) {
        // The loop does not stop at a match, so every item with this id is toggled.
        items.forEachIndexed { index, item ->
            if (item is CommentListItem && item.id == id) {
                item.isLiked = !item.isLiked
                // Unliking never drives the count below zero; a stale count of 0 stays 0.
                item.likeCount = if (item.isLiked) item.likeCount + 1 else maxOf(0, item.likeCount - 1)
                // The payload reaches the bind call's payload list, so a bind can tell a like
                // toggle from a full change.
                notifyItemChanged(index, "TOGGLE_LIKE_KEY")
            }
        }
    }

    fun toggleCommentLike(id: Long) {
        items.forEachIndexed { index, item ->
            if (item is PostListItem && item.id == id) {
                item.isLiked = !item.isLiked
                item.likeCount = if (item.isLiked) item.likeCount + 1 else maxOf(0, item.likeCount - 1)
                notifyItemChanged(index, "TOGGLE_LIKE_KEY")
            }
        }
    }

    /**
     * Copies only the three image fields into the existing item and stops at the first id match.
     * Other fields of the argument are ignored.
     */
    fun updatePost(item: CommentListItem) {
        items.forEachIndexed { index, baseListItem ->
            if (baseListItem is CommentListItem && baseListItem.id == item.id) {
                baseListItem.url = item.url
                baseListItem.commentImage = item.commentImage
                baseListItem.commentImageRatio = item.commentImageRatio
                notifyItemChanged(index, "imageChangePayload")
                return
            }
        }
    }


    /**
     * Same as above. It copies only the image and url fields, stops at the first match, and does
     * nothing if no item has this id.
     */
    fun updateComment(item: PostListItem) {
        items.forEachIndexed { index, baseListItem ->
            if (baseListItem is PostListItem && baseListItem.id == item.id) {
                baseListItem.alternativeYoutubeImage = item.alternativeYoutubeImage
                baseListItem.url = item.url
                baseListItem.postImage = item.postImage
                baseListItem.postImageRatio = item.postImageRatio
                notifyItemChanged(index, "imageChangePayload")
                return
            }
        }


    }

}
