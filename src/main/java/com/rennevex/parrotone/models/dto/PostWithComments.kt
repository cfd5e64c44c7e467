/*
 * Pairs one post with its list of comments.
 */
package com.rennevex.parrotone.models.dto

data class PostWithComments(
    val post: PostDto,
    val comments: List<CommentDto>
)
