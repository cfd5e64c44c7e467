/*
 * Serializable snapshot of a post to edit, built either from a list row or from a post DTO.
 */
package com.rennevex.parrotone.ui.post.create

import com.rennevex.parrotone.comment.list.PostListItem
import com.rennevex.parrotone.models.dto.PostDto
import java.io.Serializable

data class PostData(
        val postId: Long,
        val message: String,
        val imageUrl: String,
        val imageId: Int?
) : Serializable {

    constructor(postListItem: PostListItem) : this(
            postListItem.id,
            postListItem.postContent,
            postListItem.postImage,
            postListItem.postImageId
    )

    /**
     * Missing DTO fields fall back: the id to -1, the body and image URL to empty text, so
     * imageUrl is never null.
     */
    constructor(postListItem: PostDto) : this(
            postListItem.id ?: -1,
            postListItem.body.orEmpty(),
            postListItem.image?.original.orEmpty(),
            postListItem.image?.id
    )
}
