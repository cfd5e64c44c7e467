/*
 * Finds the links in a subclass's text, fetches a preview for each and loads that preview as a
 * bitmap through Glide, passing the result to the subclass's store. Work starts on its own when an
 * instance is built: it is queued on the main dispatcher and then moved to dispatcher(). Each run
 * holds the mutex from createLock() for its whole check. Results are kept in a URL-keyed map that
 * the companion object shares across all instances.
 */
package com.rennevex.parrotone.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.rennevex.parrotone.MutexHolder
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.linkpreview.LinkPreviewFetcher
import com.rennevex.parrotone.util.extractLinks
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Extracts a link preview image from the links found in a text and passes it to [store].
 */
abstract class ImageResource(context: Context) {

    protected abstract fun isEnabled(): Boolean

    protected abstract fun getText(): String

    /**
     * By default this returns the companion's map, so every instance reads the previews that any
     * other instance cached, unless a subclass supplies its own map.
     */
    protected open fun getCacheMap(): ConcurrentHashMap<String, ImageData> {
        return cache
    }

    protected open fun createLock(): Mutex {
        return MutexHolder.INSTANCE.getFirstMutex()
    }

    protected abstract fun store(imageData: ImageData?)

    protected open fun dispatcher(): CoroutineContext = AppDispatchers.background()

    init {
        // Started from the main thread's queue, after construction, so the subclass overrides read
        // the subclass's own fields once they are set.
        GlobalScope.launch(AppDispatchers.main()) {
            // The second launch moves the link parsing, cache lookups and network fetches off the
            // main thread.
            GlobalScope.launch(dispatcher()) { extract(context) }
        }
    }

    private suspend fun extract(context: Context) {

        val lock = createLock()

        // The lock is held through the whole run and released in the finally block, including on
        // early returns and thrown exceptions.
        lock.lock()

        try {
            // When disabled, store still gets null, so the consumer always receives a value.
            if (!isEnabled()) {
                store(null)
                return
            }

            val links = getText().extractLinks()

            if (links.isNotEmpty()) {
                for (url in links) {
                    // Links are checked in text order, and the first one already in the cache ends
                    // the run with that cached value.
                    if (getCacheMap().containsKey(url)) {
                        store(getCacheMap()[url])
                        return
                    }

                    // Non-success results are skipped, and the next link is tried.
                    when (val result = LinkPreviewFetcher.getLinkPreview(url)) {
                        is Resource.Success -> {

                            // The matching is case-insensitive, so "YouTu.be" also counts.
                            // youtubeId holds the fetched preview data only for such URLs and is
                            // null otherwise.
                            val youtubeId = if (url.contains("youtube", ignoreCase = true) || url.contains("youtu.be", ignoreCase = true)) {
                                result.data
                            } else null

                            // Glide loads the bitmap asynchronously, so BitmapTarget may call
                            // store after this method has returned and released the lock.
                            Glide.with(context)
                                .asBitmap()
                                .load(result.data)
                                .into(BitmapTarget(url, result, youtubeId, this, context))
                        }
                        else -> {}
                    }
                }
            }

            // This line runs after the loop whenever no cached link ended the run early.
            store(null)
        } finally {
            lock.unlock()
        }
    }

    companion object {
        private val cache = ConcurrentHashMap<String, ImageData>()
        fun getCache(): ConcurrentHashMap<String, ImageData> {
            return cache
        }
    }

    class BitmapTarget(
        private val url: String,
        private val result: Resource<String>,
        private val youtubeId: String?,
        private val imageResource: ImageResource,
        context: Context
    ) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // The ratio is width over height, so a 1200x600 bitmap gives 2.0.
            val imageData = ImageData(
                url,
                (result as Resource.Success).data,
                youtubeId,
                resource.width.toDouble() / resource.height.toDouble()
            )
            // Caching by URL lets later runs for the same link return early without another fetch.
            getCache()[url] = imageData
            imageResource.store(imageData)
        }

        /**
         * There is nothing to release, because the bitmap is only read in onResourceReady.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }
}
