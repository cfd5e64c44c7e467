/*
 * Each subclass stores its post or comment id in the shared itemId.
 */
package com.rennevex.parrotone.models

sealed class ToggleLikeItem(
    val itemId: Long
) {
    class PostToggleLike(postId: Long) : ToggleLikeItem(postId)
    class CommentToggleLike(commentId: Long) : ToggleLikeItem(commentId)
}
