/*
 * Describes a comment edit; the defaults mean empty text, the old image kept and none added.
 */
package com.rennevex.parrotone.ui.post.details

import android.net.Uri

data class EditComment(
    val postId: Long,
    val commentId: Long,
    val hasImage: Boolean,
    val newMessage: String = "",
    val deleteOldImage: Boolean = false,
    val newImage: Uri? = null
)
