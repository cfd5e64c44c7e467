/*
 * Describes a new comment: its text, target post id and optional image.
 */
package com.rennevex.parrotone.ui.post.details

import android.net.Uri

data class AddComment(
    val message: String,
    val postId: Long,
    val image: Uri?
)
