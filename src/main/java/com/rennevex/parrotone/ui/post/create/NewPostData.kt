/*
 * Holds an edited post's id, text, old image id and image-removal flag.
 */
package com.rennevex.parrotone.ui.post.create

data class NewPostData(
    val postId: Long,
    val message: String,
    val oldImageId: Int?,
    val deleteOldImage: Boolean
)
