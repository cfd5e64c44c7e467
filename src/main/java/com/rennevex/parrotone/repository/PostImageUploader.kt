package com.rennevex.parrotone.repository

import android.content.Context
import kotlin.coroutines.CoroutineContext

/**
 * An [ImageResource] for one post or comment: [key] is its text, the link preview is looked up on
 * [dispatcher] while [isValid], and the result goes to [onResult].
 */
abstract class PostImageUploader(context: Context) : ImageResource(context) {
    abstract fun isValid(): Boolean
    abstract fun key(): String
    abstract override fun dispatcher(): CoroutineContext
    abstract fun onResult(imageData: ImageData?)

    /**
     * Maps the post hooks onto ImageResource: enabled while valid, text is the key, and stored
     * results go to onResult.
     */
    override fun isEnabled() = isValid()
    override fun getText() = key()
    override fun store(imageData: ImageData?) = onResult(imageData)
}
