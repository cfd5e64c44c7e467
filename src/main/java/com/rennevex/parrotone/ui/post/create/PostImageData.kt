/*
 * Wraps the picked image Uri, null when none, for LiveData observers.
 */
package com.rennevex.parrotone.ui.post.create

import android.net.Uri

data class PostImageData(
    val pickedImage: Uri?
)
